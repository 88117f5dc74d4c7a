#!/bin/bash
# Build step (called by the pom): unpacks the AARs that Maven copied to target/aar, puts their classes beside the
# app's, and compiles the app's and the AARs' resources with aapt into R classes and target/resources.ap_.
set -e
T=$1 OUT=$2
cd "$(dirname "$0")/.."
res="" pk=""
mkdir -p "$OUT" "$T/generated-sources/r"
for a in "$T"/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && mkdir -p "$d"
  unzip -qo "$a" classes.jar AndroidManifest.xml 'res/*' -d "$d" || [ $? = 11 ]
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$OUT" -x 'META-INF/*'
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res="$res -S $d/res"
    pk="$pk:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
[ -d src/main/res ] && res="-S src/main/res $res"
[ -d src/main/assets ] && res="$res -A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "${pk#:}"
