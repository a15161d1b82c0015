#!/bin/sh
# Starts the app the way the README says: the to-do stand-in server (stubs/todo-server, in-process)
# and the app under Robolectric from its manifest (the launcher activity), walking landing -> sign up
# -> to-dos and printing what each screen shows; screenshots go to app/target/launch/.
cd "$(dirname "$0")" && exec mvn -B -q -pl app -am test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false "$@"
