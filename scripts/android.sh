#!/usr/bin/env bash
# The Android steps that Maven has no plug-in for, run at generate-sources:
#   - copies src/main/java, less the excluded sources, to target/src-main (both compilers read it);
#   - unpacks the classes of the AARs into target/classes (test-only AARs into target/test-classes);
#   - makes every R class and the resource apk (target/resources.ap_) with Debian's aapt;
#   - builds the native crc library into target/native.
# Arguments: the JDK home (for the JNI headers) and the list of excluded sources.
set -euo pipefail
cd "$(dirname "$0")/.."
jdk=$1
excluded=${2:-}
t=target

rm -rf $t/src-main && mkdir -p $t/src-main
cp -r src/main/java/. $t/src-main/
for f in $excluded; do rm -f "$t/src-main/$f"; done

mkdir -p $t/aar-x $t/classes $t/test-classes $t/generated-sources/r $t/native
unpack() { # aar, classes dir
    local d=$t/aar-x/$(basename "$1" .aar)
    [ -d "$d" ] || unzip -qo "$1" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
    return 0
}
res=()
packages=com.jalrilio.library
for aar in $t/aar/main/*.aar; do
    unpack "$aar" $t/classes
    d=$t/aar-x/$(basename "$aar" .aar)
    # The androidx libraries are only on the class path for easypermissions' signatures.
    case $(basename "$aar") in androidx.*) continue ;; esac
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    fi
done
for aar in $t/aar/test/*.aar; do
    [ -e "$t/aar/main/$(basename "$aar")" ] || unpack "$aar" $t/test-classes
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" --extra-packages "$packages" \
    -J $t/generated-sources/r -F $t/resources.ap_

gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" src/main/c/crc.c -o $t/native/libcrc.so
