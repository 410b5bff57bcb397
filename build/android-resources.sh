#!/usr/bin/env bash
# Android steps that Maven has no plugin for: unpacks the AARs that copy-dependencies left in
# target/aars (classes into the class paths), runs aapt over the app's and the AARs' resources
# (R classes and the .ap_ that Robolectric loads), writes Robolectric's test_config.properties and
# builds the JNI library behind com.fendadex.smartcord.RecordLame.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
target=$root/target
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/native"
rm -rf "$target/aars/unpacked"

res_dirs=()
packages=()
unpack() {  # unpack AAR into a class folder
  local aar=$1 classes=$2 dir
  dir=$target/aars/unpacked/$(basename "$aar" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$classes" && jar xf "$jar" && rm -rf META-INF); fi
  done
  if [ -f "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    # androidx resources clash with the support library's in aapt v1; their R classes are still made.
    case "$(basename "$aar")" in
      androidx.*) ;;
      *) if [ -d "$dir/res" ]; then res_dirs+=(-S "$dir/res"); fi ;;
    esac
  fi
}

for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do
  if [ ! -f "$target/aars/main/$(basename "$aar")" ]; then unpack "$aar" "$target/test-classes"; fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -A src/main/assets \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.aldevel.mypsychic
EOF

java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  src/main/jni/smartcord_lame.c -lmp3lame -o "$target/native/libsmartcordlame.so"
