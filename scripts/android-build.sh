#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs onto the class path, compiles the resources
# with Debian's aapt into R sources and the resource apk that Robolectric loads, builds the JNI
# libraries with gcc.
set -euo pipefail
T=target
PKG=sticker.emoji.emoticons.maker.free.stickersforwhatsapp
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# AARs: classes into target/classes (both class paths), res kept per artifact.
mkdir -p "$T/aar" "$T/classes"
extra=() ; resdirs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes" || true
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" || true; done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    extra+=("$p")
  fi
done
extra+=(app.watermark)

# Resources: R for the app, app.watermark and every AAR package; the apk Robolectric loads.
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
assets=() ; [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  "${assets[@]}" -I "$FRAMEWORK" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=$PKG
PROPS

# JNI: the app's own native code and the stand-in key store.
mkdir -p "$T/native"
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for src in src/main/jni/*.c stubs/native/*.c; do
  [ -f "$src" ] || continue
  lib=$(basename "$src" .c)
  libs=$(sed -n 's#^// link: ##p' "$src")
  gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" -o "$T/native/lib$lib.so" "$src" $libs
done
