#!/bin/bash
# Unpacks the AAR libraries onto the class path, once each, and makes R with Debian's aapt.
set -e
mkdir -p target/classes target/generated-sources/r
cd target/aar
S=; P=
for f in *.aar; do
    d=${f%.aar}
    if [ ! -d "$d" ]; then
        mkdir "$d" && (cd "$d" && jar xf "../$f")
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ ! -f "$j" ] || (cd ../classes && jar xf "../aar/$j")
        done
    fi
    [ ! -d "$d/res" ] || S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M ../../src/main/AndroidManifest.xml -S ../../src/main/res $S \
    --extra-packages "${P#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -J ../generated-sources/r -F ../resources.ap_
