#!/bin/bash
# Unzips each AAR's classes (classes.jar and libs/*.jar) into target/classes, so that this module's jar
# carries them onto every class path, and keeps each AAR's res/ and AndroidManifest.xml for aapt.
set -e
target="$1"
mkdir -p "$target/classes" "$target/aar-res"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-res/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qq -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then
      unzip -qq -o "$jar" -d "$target/classes"
    fi
  done
  rm -f "$dir/classes.jar"
done
