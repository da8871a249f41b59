#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, runs aapt (R classes and the resource package) and writes
# Robolectric's test_config.properties. Argument: the Maven build directory.
set -euo pipefail
out=$(cd "$1" && pwd)
root=$(cd "$(dirname "$0")/.." && pwd)
work="$out/aar-unpacked"
rm -rf "$work" && mkdir -p "$work" "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/test-config/com/android/tools"
res_args=(-S "$root/src/main/res")
packages=com.onesignal
for aar in "$out"/aars/main/*.aar "$out"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dest="$out/classes"
  if [[ "$aar" == */aars/test/* ]]; then
    [[ -e "$out/aars/main/$name.aar" ]] && continue
    dest="$out/test-classes"
  fi
  mkdir -p "$work/$name"
  unzip -qo "$aar" -d "$work/$name"
  for jar in "$work/$name"/classes.jar "$work/$name"/libs/*.jar; do
    [[ -f "$jar" ]] && unzip -qo "$jar" -d "$dest"
  done
  if [[ "$dest" == "$out/classes" && -d "$work/$name/res" ]]; then
    res_args+=(-S "$work/$name/res")
    if [[ -s "$work/$name/R.txt" ]]; then
      packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/$name/AndroidManifest.xml" | head -n 1)"
    fi
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.member.app
PROPS
