#!/bin/bash
# Unpacks the Android libraries that Maven copied into target/libs and links their resources with
# the app's, using Debian's aapt2 against the framework of the android-framework-res package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aars" "$T/aapt" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/aapt" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

for jar in "$T"/libs/*.jar; do
    unzip -qqo "$jar" -d "$T/classes"
done

unpack_aar() { # aar, classes directory
    local dir="$T/aars/$(basename "$1" .aar)"
    unzip -qqo "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qqo "$dir/classes.jar" -d "$2"
    fi
}

packages=()
resources=()
for aar in "$T"/libs/*.aar; do
    unpack_aar "$aar" "$T/classes"
    dir="$T/aars/$(basename "$aar" .aar)"
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$T/aapt/$(basename "$dir").zip"
        resources+=(-R "$T/aapt/$(basename "$dir").zip")
    fi
done
for aar in "$T"/libs/test/*.aar; do
    unpack_aar "$aar" "$T/test-classes"
done

# The jars' own manifests and metadata are not the app's classes.
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"

aapt2 compile --dir src/main/res -o "$T/aapt/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$T/resources.ap_" -I "$FRAMEWORK" \
    --manifest src/main/AndroidManifest.xml \
    --java "$T/generated-sources/r" \
    --extra-packages "$extra" \
    --auto-add-overlay "${resources[@]}" -R "$T/aapt/app.zip"
