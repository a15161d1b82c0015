#!/bin/bash
# Links the app's res/ with the AARs' res/ into target/app.ap_ and writes the R classes of the
# library packages and com.melvinia.beacon.ui into target/generated-sources/r. The hand-written R
# classes keep their ids: a generated public.xml pins them, and their generated copies are dropped.
set -euo pipefail
root="$1"; libs="$2"; out="$3"
work="$out/res-work"; gen="$out/generated-sources/r"
rm -rf "$work" "$gen"; mkdir -p "$work/app" "$work/ids/values" "$gen"
handwritten="com/pelraren/R.java com/melvinia/common/R.java coil/base/R.java androidx/lifecycle/runtime/R.java"

[ -d "$root/src/main/res" ] && cp -r "$root/src/main/res/." "$work/app/"
mkdir -p "$work/app/values"
(cd "$root/src/main/java" && perl "$root/build/public-xml.pl" "$root/src/main/res" $handwritten) > "$work/app/values/public.xml"

dirs=("$work/app")
for name in $(ls "$libs" | grep -E '^material-' ; ls "$libs" | grep -E '^appcompat-1' ; ls "$libs" | grep -vE '^(material-|appcompat-1)'); do
  [ -d "$libs/$name/res" ] || continue
  cp -r "$libs/$name/res" "$work/$name"
  # aapt v1 reads neither <id name=".."/> nor a format on an android: attr.
  find "$work/$name" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
    's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g; s/<attr name="(android:[^"]+)" format="[^"]*"/<attr name="$1"/g' {} +
  dirs+=("$work/$name")
done
# Every id that a layout names, declared up front: aapt v1 rejects @id/x before x is defined.
grep -rhoE '@\+?id/[A-Za-z0-9_]+' "${dirs[@]}" --include='*.xml' | sed -E 's/@\+?id\///' | sort -u \
  | awk 'BEGIN{print "<resources>"} {print "  <item type=\"id\" name=\"" $1 "\"/>"} END{print "</resources>"}' > "$work/ids/values/ids.xml"
dirs+=("$work/ids")

packages=$(for m in "$libs"/*/AndroidManifest.xml; do grep -o 'package="[^"]*"' "$m" | cut -d'"' -f2; done \
  | grep -vxE 'coil\.base|androidx\.lifecycle\.runtime' | sort -u | tr '\n' ':')com.melvinia.beacon.ui
args=(); for d in "${dirs[@]}"; do args+=(-S "$d"); done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$packages" -F "$out/linked.ap_"
for r in $handwritten; do rm -f "$gen/$r"; done
java "$root/build/ResTypeSwap.java" "$out/linked.ap_" "$out/app.ap_" $(find "$gen" -name R.java)
