#!/usr/bin/env bash
# Run by Maven (generate-sources): unzips the AARs that maven-dependency-plugin copied, puts their classes on the
# class path (test-only AARs into aar-test-classes, which surefire adds), and runs Debian's aapt for the R classes and resources.ap_.
set -euo pipefail
T=target
mkdir -p "$T/classes" "$T/aar-test-classes" "$T/aar" "$T/generated-sources/r"
res_args=()
for f in "$T"/aar-test-files/*.aar; do
  name=$(basename "$f" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$f" -d "$dir"
  fi
  dest="$T/classes"
  [ -f "$T/aar-files/$name.aar" ] || dest="$T/aar-test-classes"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  if [ -f "$T/aar-files/$name.aar" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done
extra=android.support.v7.appcompat:android.support.v7.cardview:android.support.coordinatorlayout:android.support.design
extra=$extra:android.support.v7.recyclerview:android.support.compat:android.support.mediacompat:android.support.transition
extra=$extra:com.facebook.drawee:android.support.v4:com.galtavel.multipicker
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
