#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that maven-dependency-plugin copied into
# target/aars (classes into target/classes, test-only ones into target/test-classes) and runs Debian's aapt
# over src/main/res and each AAR's res/, writing R.java (target/generated-sources/r) and target/resources.ap_,
# the resource table Robolectric reads (with the assets/ that the jars carry, as an APK would).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
mkdir -p "$t/unpacked" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res_args=(-S "$root/src/main/res")
pkgs=()
for scope in main test; do
  for aar in "$t/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    if [ "$scope" = test ] && [ -e "$t/aars/main/$name.aar" ]; then continue; fi
    dir=$t/unpacked/$name
    out=$t/classes; [ "$scope" = test ] && out=$t/test-classes
    if [ ! -d "$dir" ]; then mkdir -p "$dir"; (cd "$dir" && jar xf "$aar"); fi
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$out" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
    done
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
[ -d "$t/jar-assets/assets" ] && res_args+=(-A "$t/jar-assets/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
# The app's own Manifest class (the permissions its manifest declares) is kept in src/main/java.
rm -f "$t/generated-sources/r/cn/galmevia/autoparking/Manifest.java"
