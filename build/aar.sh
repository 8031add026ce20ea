#!/bin/bash
# Unpacks the AARs that Maven copied to <target>/aars: their classes go to <target>/classes (the test-only
# androidx.test AARs to <target>/aar-test-classes), their resources to aapt, which makes R for the app and
# each AAR's package and the resource package that Robolectric reads.
set -e
target="$1"
aars="$target/aars"; res="$target/aar-res"; gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$target/aar-test-classes" "$res" "$gen" "$target/test-classes/com/android/tools"
sargs=(); pkgs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$res/$name"
  out="$target/classes"
  case "$name" in androidx.test*) out="$target/aar-test-classes";; esac
  if [ ! -f "$dir/.unpacked" ] || [ ! -f "$out/.aars" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
    done
    touch "$dir/.unpacked"
  fi
  case "$name" in androidx.test*) continue;; esac
  [ -d "$dir/res" ] && sargs+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
touch "$target/classes/.aars" "$target/aar-test-classes/.aars"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$gen" --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${sargs[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
# the project keeps its own ralvodex.njm.pms.Manifest
rm -f "$gen/ralvodex/njm/pms/Manifest.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=ralvodex.njm.pms
PROPS
