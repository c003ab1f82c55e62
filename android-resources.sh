#!/usr/bin/env bash
# Run by Maven at generate-sources with the ':'-separated list of the dependency AARs.
# Puts the AARs' classes on the class path, makes R with Debian's aapt from src/main/res and the
# AARs' res, and points Robolectric at the resource APK that aapt writes.
set -euo pipefail
cd "$(dirname "$0")"
out=target
mkdir -p $out/aar $out/classes $out/r $out/test-classes/com/android/tools
res=()
packages=()
IFS=: read -ra aars <<< "$1"
for aar in "${aars[@]}"; do
    dir=$out/aar/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d $out/classes; fi
    done
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $out/r -F $out/donation.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
javac -nowarn -d $out/classes $(find $out/r -name R.java)
echo "android_resource_apk=$PWD/$out/donation.ap_" > $out/test-classes/com/android/tools/test_config.properties
