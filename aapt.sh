#!/usr/bin/env bash
# Build step, run by Maven in generate-sources after the AARs are copied to target/aar: unpacks
# their classes (main AARs into target/classes, test-only ones into target/test-classes) and has
# Debian's aapt make R.java and the packaged resources (target/resources.ap_) that Robolectric loads.
set -euo pipefail
t=target
res=(-S src/main/res)
pkgs=()
for kind in main test; do
  out=$t/classes
  [ $kind = test ] && out=$t/test-classes
  mkdir -p "$out"
  for aar in $(find "$t/aar/$kind" -name '*.aar' 2>/dev/null); do
    d=$t/aar-x/${aar#$t/aar/}
    rm -rf "$d" && mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out"; fi
    if [ $kind = main ] && [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
  done
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_
