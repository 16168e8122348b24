#!/usr/bin/env bash
# Build step: unpacks the AARs copied to target/aars, puts their classes into target/classes,
# compiles the app's and the libraries' resources with Debian's aapt into target/resources.apk,
# writes R for the app and every library package, and tells Robolectric where these are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
res=(-S src/main/res); pkgs=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$T/classes"
  done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
for aar in "$T"/test-aars/*.aar; do   # test-only libraries: classes only
  if [ ! -f "$T/aars/$(basename "$aar")" ]; then
    unzip -p "$aar" classes.jar > "$T/test.jar" && unzip -qq -o "$T/test.jar" -d "$T/test-classes"
  fi
done
python3 buildtools/patch_res.py "$T/aar"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml "${res[@]}" -I "$FW" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.apk"
cp src/main/AndroidManifest.xml "$T/AndroidManifest.xml"
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$T/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=com.bridalia.honeypomelo
PROPS
