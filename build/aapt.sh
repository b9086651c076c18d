#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin has copied
# the AARs to <target>/aar/main (compile scope) and <target>/aar/test (test-only, from Robolectric).
#  - unzips every AAR afresh into <target>/aar/unpacked and patches its res so aapt 1 accepts it;
#  - puts each AAR's classes.jar content into target/classes (test-only AARs: target/test-classes);
#  - runs aapt: R.java for the app and every library package into <gen>, resources into <target>/<name>.ap_;
#  - writes com/android/tools/test_config.properties, which tells Robolectric where the .ap_ is.
# Usage: build/aapt.sh <target dir> <gen dir> <name>   (from the project root)
set -euo pipefail
target=${1:-target} gen=${2:-target/generated-sources/r} name=${3:-app}
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/aar/unpacked
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=() packages=()
for aar in "$target"/aar/main/*.aar "$target"/aar/test/*.aar; do
  [ -e "$aar" ] || continue
  dir=$unpacked/$(basename "$aar" .aar)
  unzip -q "$aar" -d "$dir"
  case $aar in */aar/test/*) classes=$target/test-classes ;; *) classes=$target/classes ;; esac
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes"; fi
  if [ -d "$dir/res" ] && [ "$classes" = "$target/classes" ]; then
    # aapt 1 patches: <id name=".."/> -> <item type="id" .../>; no format on android: attrs; "@id/ -> "@+id/
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done

# the app's res first: with several -S the first one wins
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -F "$target/$name.ap_" -J "$gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

echo "android_resource_apk=$(cd "$target" && pwd)/$name.ap_" \
  > "$target/test-classes/com/android/tools/test_config.properties"
