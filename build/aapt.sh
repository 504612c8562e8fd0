#!/usr/bin/env bash
# Builds what Android's own tools would: with Debian's aapt (1), the R classes of the app and of every
# library package, and the resource apk that Robolectric reads; and puts the classes of the library
# AARs (copied by maven-dependency-plugin into target/aar) in one folder for javac and surefire.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$target/aar-unpacked" "$target/aar-classes" "$target/generated-sources/r"
mkdir -p "$target/aar-classes" "$target/generated-sources/r"
python3 -c 'import sys, os, zipfile; [zipfile.ZipFile(a).extractall(os.path.join(sys.argv[1], os.path.basename(a)[:-4])) for a in sys.argv[2:]]' \
    "$target/aar-unpacked" "$target"/aar/*.aar
jars=() res=() packages=()
for aar in "$target"/aar-unpacked/*; do
    [ -f "$aar/classes.jar" ] && jars+=("$aar/classes.jar")
    [ -d "$aar/res" ] || continue
    # aapt 1 rejects <id name="x"/> in values ("Found tag id where item is expected"): this means the same
    find "$aar/res" -name "*.xml" -path "*values*" -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$aar/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    # androidx.cardview's R is the project's own src/main/java/androidx/cardview/R.java
    [ "$package" = androidx.cardview ] || packages+=("$package")
done
python3 -c 'import sys, zipfile; [zipfile.ZipFile(j).extractall(sys.argv[1]) for j in sys.argv[2:]]' "$target/aar-classes" "${jars[@]}"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/app.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
