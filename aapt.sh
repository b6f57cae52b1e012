#!/bin/sh
# Runs after dependency:copy-dependencies put every AAR (incl. transitive) in target/aar/.
# Unpacks them, extracts their classes into target/classes (so javac, kotlinc and surefire see
# them), and runs aapt v1 to make R.java for the app and each AAR package plus target/resources.ap_.
set -eu
cd "$(dirname "$0")"
mkdir -p target/generated-sources/r target/classes
res="-S src/main/res" pkgs=""
for a in target/aar/*.aar; do
  d="${a%.aar}"; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$a")")
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res="$res -S $d/res"   # aapt v1 does not know aapt2's <id name=".."/> shorthand
    sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml
  fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd target/classes && jar xf "../../$j"); fi
  done
done
assets=""; [ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" \
  -M src/main/AndroidManifest.xml $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
