#!/bin/sh
# Run by Maven in generate-sources. Unpacks each AAR of target/aar: its classes go to
# target/classes, its res/ is merged after the app's own (the app's wins), and aapt writes the
# R classes of the app and of each library to target/gen and the resources to target/app.apk.
set -e
T=target
rm -rf $T/aarx $T/gen
mkdir -p $T/aarx $T/gen $T/classes
RES="-S src/main/res"
PKGS=""
for aar in $T/aar/*.aar; do
    d=$T/aarx/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then
        unzip -qo "$d/classes.jar" -d $T/classes
    fi
    if [ -d "$d/res" ]; then
        RES="$RES -S $d/res"
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "${PKGS#:}" -J $T/gen -F $T/app.apk
