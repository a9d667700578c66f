#!/usr/bin/env bash
# Runs Debian's aapt (aapt1) over the app's resources and those of the unpacked AARs: writes R.java
# for the app and for every library package, the resources .ap_ that Robolectric loads, and puts the
# AARs' classes on the class path (target/classes; the test-only AARs' into target/test-classes).
set -euo pipefail
cd "$(dirname "$0")/.."
target=${1:-target}
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
for kind in aar test-aar; do
  for file in "$target/$kind-files"/*.aar; do
    [ -f "$file" ] || continue
    dir="$target/${kind}s/$(basename "$file" .aar)"
    [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$file" -d "$dir"; }
  done
done
res_args=() packages=()
for aar in "$target"/aars/*/; do
  if [ -d "$aar/res" ]; then
    # aapt1 rejects <id name="x"/> in values.xml (lifecycle, savedstate): write it the old way
    find "$aar/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    # android:lStar (API 31) is unknown to aapt1's framework-res: the styleable keeps core's own lStar,
    # and R gets ColorStateListItem_android_lStar as an alias of it below
    find "$aar/res" -name '*.xml' -path '*values*' -exec sed -i -E '/<attr name="android:lStar"\s*\/>/d' {} +
    res_args+=(-S "$aar/res")
  fi
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$target/classes"
  done
done
for aar in "$target"/test-aars/*/; do
  [ -d "$aar" ] || continue
  unzip -qqo "$aar/classes.jar" -d "$target/test-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
grep -rl 'int ColorStateListItem_lStar' "$gen" | xargs -r sed -i -E \
  's#(public static final int ColorStateListItem_lStar *= *[0-9]+;)#\1 public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;#'
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=valnonix.apps.vd
PROPS
