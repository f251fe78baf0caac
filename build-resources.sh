#!/bin/sh
# Run by the Maven build in target/: unpacks each AAR that Maven copied to aar/ and puts its
# classes in classes/, then has aapt make R (the app's and each library's with resources) in
# generated-sources/r and the resource apk resources.apk, with the assets stored uncompressed.
# Arguments: the project folder, and the framework-res.apk to compile against.
set -e
project=$1
res= packages=
for aar in aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
    if [ -n "$(ls "$dir/res" 2>/dev/null)" ]; then
        res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -0 '' -M "$project/src/main/AndroidManifest.xml" \
    -S "$project/src/main/res" $res --extra-packages "${packages#:}" -A "$project/src/main/assets" \
    -I "$2" -J generated-sources/r -F resources.apk
