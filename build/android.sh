#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes into target/classes, their res
# beside them) and runs aapt once to make R for the app, the library package and each AAR
# package, plus the resource APK and the test config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "android.sh: apt-get install aapt android-framework-res" >&2; exit 1; }
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res_args=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar-res/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
        # Android 10's aapt reads neither API 31's android:lStar nor <id name="X"/>.
        find "$dir/res" -name 'values*.xml' -exec sed -i \
            -e 's|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|g' \
            -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res_args[@]}" \
    --auto-add-overlay \
    --extra-packages com.jallevo.educatednumbers:androidx.annotation.experimental:androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.multidex:androidx.recyclerview:androidx.fragment:androidx.drawerlayout:androidx.coordinatorlayout:androidx.vectordrawable:androidx.customview:androidx.savedstate:androidx.activity:androidx.test.espresso.idling.resource:androidx.test \
    -I "$FRAMEWORK" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.jallevo.eujackpot
PROPS
