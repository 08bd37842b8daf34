#!/usr/bin/env bash
# Build step (generate-sources): unpacks the library AARs copied by Maven, puts their classes on the class
# path, generates com.alvato.vault.R and the libraries' R classes with Debian's aapt, packs the resources and
# assets for Robolectric, and writes the test config Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=$(realpath -m "${1:-target}")
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/generated-sources/r
mkdir -p $t/aars $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for f in $t/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  [ $t/aars/$n -nt "$f" ] && continue
  python3 -m zipfile -e "$f" $t/aars/$n
  [ -f $t/aars/$n/classes.jar ] || continue
  if [ "$n" = monitor ]; then dest=$t/test-classes; else dest=$t/classes; fi
  python3 -m zipfile -e $t/aars/$n/classes.jar $dest
done
# aapt 1 reads neither <id name="x"/>, a format on an android: attr, nor android:lStar (core >= 1.7.0)
find $t/aars -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' -e '/name="android:lStar"/d' {} +
find $t/aars -path '*/res/*' -name '*.xml' -exec sed -i -E 's# android:lStar="[^"]*"##g' {} +
res=() pkgs=()
for m in $t/aars/*/AndroidManifest.xml; do
  d=$(dirname "$m")
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$m" | head -n 1)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I $framework -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/app.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_custom_package=com.alvato.vault
EOT
# stand-in of SafeKey's native library (stubs/safe-lib), on java.library.path in the tests
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p $t/native
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o $t/native/libsafe-lib.so stubs/safe-lib/safe-lib.c
