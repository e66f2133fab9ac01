#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the classes of the AARs on the class path (target/classes,
# test AARs into target/test-classes), links the app's res and the AARs' res with Debian's aapt
# into R (target/generated-sources/r) and target/resources.ap_, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-$PWD/target}

mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

# classes that stubs/java stands in for are not taken from an AAR
excludes=()
while read -r f; do
    c=${f#stubs/java/}; c=${c%.java}
    excludes+=("$c.class" "$c\$*.class")
done < <(find stubs/java -name '*.java' 2>/dev/null)

res=(); pkgs=()
for aar in "$T"/aars/all/*.aar; do
    dir=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    out=$T/test-classes
    if [ -f "$T/aars/main/$(basename "$aar")" ]; then
        out=$T/classes
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*' "${excludes[@]}" 2>/dev/null
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.garsalia.emergency.ambulance_project
EOF
