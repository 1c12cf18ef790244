#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar (classes onto the class paths) and runs aapt
# on the app's res and theirs: R sources in target/r and the resources apk that Robolectric loads.
set -e
t=target; res=""; pkgs=com.evdelin.kl
mkdir -p $t/classes $t/test-classes/com/android/tools $t/r
for aar in $t/aar/*/*.aar; do
    d=$t/aar-x/$(basename "$aar" .aar); out=$t/classes
    [ "$(basename "$(dirname "$aar")")" = test ] && out=$t/test-classes
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    [ $out = $t/classes ] || continue
    [ -d "$d/res" ] && res="$res -S $d/res"
    [ -s "$d/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay --extra-packages $pkgs -M src/main/AndroidManifest.xml \
    -S src/main/res $res -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.evdelin.kl
END
