#!/usr/bin/env bash
# Android part of the Maven build (no Android SDK here): unpacks the AAR dependencies, puts their
# classes on the class paths, compiles and links the resources with Debian's aapt2 (R for the app
# and for each library) and writes the config that Robolectric's binary resource mode reads.
# Usage: android-build.sh <project basedir>
set -euo pipefail
base="$1"
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/res-flat" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/res-flat" "$t/generated-sources/r" "$t/android" "$t/classes" "$t/test-classes/com/android/tools"

unpack() { # aar file, class output dir
  local aar="$1" out="$2" name
  name=$(basename "$aar" .aar)
  mkdir -p "$t/aar/$name"
  unzip -q -o "$aar" -d "$t/aar/$name"
  for jar in "$t/aar/$name/classes.jar" "$t/aar/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'module-info.class' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/versions/*' 2>/dev/null || true
  done
  return 0
}

links=() pkgs=()
for aar in "$t"/aars/main/*.aar; do
  unpack "$aar" "$t/classes"
  name=$(basename "$aar" .aar)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t/aar/$name/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$t/aar/$name/res" ] && [ -n "$(ls -A "$t/aar/$name/res")" ]; then
    aapt2 compile --dir "$t/aar/$name/res" -o "$t/res-flat/$name.flata"
    case "$name" in material-*) ;; *) links+=(-R "$t/res-flat/$name.flata");; esac
  fi
done
for aar in "$t"/aars/test/*.aar; do
  [ -f "$t/aars/main/$(basename "$aar")" ] || unpack "$aar" "$t/test-classes"
done
# material overrides the other libraries, the app overrides them all
for f in "$t"/res-flat/material-*.flata; do links+=(-R "$f"); done
aapt2 compile --dir "$base/src/main/res" -o "$t/res-flat/app.flata"
links+=(-R "$t/res-flat/app.flata")

extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx com.syrevex.qr | sort -u | paste -sd: -)
aapt2 link -o "$t/android/resources.ap_" --manifest "$base/src/main/AndroidManifest.xml" -I "$fw" \
  --auto-add-overlay --no-version-vectors "${links[@]}" -A "$base/src/main/assets" \
  --java "$t/generated-sources/r" --extra-packages "$extra"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/android/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.syrevex.qr
PROPS
