#!/bin/bash
# Build step run by Maven at generate-sources: unpacks the AARs onto the class path, makes every
# R class and target/resources.ap_ with aapt, copies the sources that are in the build
# (src/main/java and stubs/, less the paths listed in build/excluded.txt) to target/build-src,
# and writes the file that points Robolectric at the app's resources.
set -e
cd "$(dirname "$0")/.."
T=target/aar
mkdir -p target/classes target/generated-sources/r
# AARs: unpack once per set of AARs.
stamp=$(ls target/aar-libs | md5sum | cut -d' ' -f1)
if [ "$(cat $T/.stamp 2>/dev/null)" != "$stamp" ]; then
  rm -rf $T; mkdir -p $T
  for f in target/aar-libs/*.aar; do n=$(basename $f .aar); mkdir -p $T/$n; unzip -q -o $f -d $T/$n; [ -f $T/$n/classes.jar ] && unzip -q -o $T/$n/classes.jar -d target/classes; done
  grep -l "<id name" $T/*/res/values*/*.xml 2>/dev/null | xargs -r sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g'
  sed -i 's#<attr format="[^"]*" name="android:#<attr name="android:#g' $T/*/res/values/values.xml 2>/dev/null || true
  echo "$stamp" > $T/.stamp
fi
S=""; for d in $T/*/res; do [ -d $d ] && S="$S -S $d"; done
PK=$(for m in $T/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' $m; done | sort -u | tr '\n' ':')
PK="${PK}com.jallenia.ad:com.jallenia.base:com.jallenia.startover_lib:com.qq.e"
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
rm -rf target/generated-sources/r; mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages $PK
# Sources in the build.
rm -rf target/build-src; mkdir -p target/build-src
cp -r src/main/java/. stubs/. target/build-src/
grep -v '^\s*\(#\|$\)' build/excluded.txt | sed -e 's#^src/main/java/##' -e 's#^stubs/##' | while read -r f; do rm -f "target/build-src/$f"; done
mkdir -p target/test-classes/com/android/tools
{ echo "android_resource_apk=$PWD/target/resources.ap_"
  echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  echo "android_custom_package=com.jallenia.lucky"
  [ -d src/main/assets ] && echo "android_merged_assets=$PWD/src/main/assets"
  true; } > target/test-classes/com/android/tools/test_config.properties
