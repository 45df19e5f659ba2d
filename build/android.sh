#!/usr/bin/env bash
# Android part of the Maven build: unpacks each AAR's classes.jar onto the classpath (test-only AARs onto the test
# classpath), then runs Debian's aapt over the app's res/ and the AARs' res/, making R.java for the app and each
# library package, the resources apk and the test_config.properties that Robolectric reads.
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars; gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"
res_args=(); packages=()
for aar in "$aars"/main/*.aar "$aars"/test/*.aar; do
  name=$(basename "$aar" .aar)
  [[ $aar == */test/* && -e $aars/main/$name.aar ]] && continue
  out=$aars/unpacked/$name
  if [ ! -d "$out" ]; then mkdir -p "$out" && unzip -q -o "$aar" -d "$out"; fi
  dest=$target/classes
  [ -e "$aars/main/$name.aar" ] || dest=$target/test-classes
  [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
  [ "$dest" = "$target/classes" ] || continue
  [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ] && res_args+=(-S "$out/res")
  if [ -s "$out/R.txt" ] || [ -d "$out/res" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" --extra-packages "$extra" -J "$gen" -F "$target/app.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.zc.sq.shop
PROPS
