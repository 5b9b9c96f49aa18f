#!/bin/bash
# Makes what the Android Gradle plugin would: unpacks the AARs onto the class path, compiles the
# resources with aapt (R.java + resources.ap_) and writes Robolectric's test_config.properties.
set -e
BASE="$1"; OUT="$2"; FRAMEWORK="$3"
rm -rf "$OUT/aar/x" "$OUT/generated-sources/r"
mkdir -p "$OUT/aar/x" "$OUT/classes" "$OUT/test-classes/com/android/tools" "$OUT/generated-sources/r"
RES_ARGS=(); PACKAGES=()
unpack() { # $1 aar, $2 folder to unpack classes into
    local name dir
    name=$(basename "$1" .aar); dir="$OUT/aar/x/$name"
    mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 does not know aapt2's <id name="x"/> form
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        RES_ARGS+=(-S "$dir/res")
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    return 0
}
for aar in "$OUT"/aar/main/*.aar; do unpack "$aar" "$OUT/classes"; done
for aar in "$OUT"/aar/test/*.aar; do
    [ -f "$OUT/aar/main/$(basename "$aar")" ] || unpack "$aar" "$OUT/test-classes"
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" \
    -S "$BASE/src/main/res" "${RES_ARGS[@]}" -A "$BASE/src/main/assets" -I "$FRAMEWORK" \
    -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_" --extra-packages "$EXTRA"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.jy.makef
CONF
