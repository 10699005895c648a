#!/usr/bin/env bash
# Android side of the Maven build, run in generate-sources:
# - unpacks each AAR's classes.jar (and libs/*.jar) into target/classes (test AARs into target/test-classes),
# - links the app's and the libraries' resources with Debian's aapt into target/resources.ap_ and R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/classes" "$t/test-classes" "$t/aar" "$t/r-src"
mkdir -p "$t/classes" "$t/test-classes" "$t/aar" "$t/r-src"

unpack() { # aar, destination classes folder
  local aar=$1 out=$2 name x
  name=$(basename "$aar" .aar)
  x="$t/aar/$name"
  mkdir -p "$x"
  unzip -q -o "$aar" -d "$x"
  for j in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$out"
  done
  return 0
}
for a in "$t"/aars/*.aar; do unpack "$a" "$t/classes"; done
for a in "$t"/test-aars/*.aar; do unpack "$a" "$t/test-classes"; done

# Library resources: aapt 29 reads neither <id name=".."/> nor the API 31 attribute android:lStar.
res_args=() packages=()
for x in "$t"/aar/*/; do
  [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ] || continue
  find "$x/res" -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[^/]*/>#<item name="\1" type="id"/>#g' \
    -e 's#android:lStar#android_lStar#g' -e 's#<attr name="android_lStar"/>#<attr name="android_lStar" format="float"/>#g' {} +
  res_args+=(-S "$x/res")
  if [ -f "$x/R.txt" ] && [ -s "$x/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/r-src" -F "$t/resources.ap_"
javac -nowarn -d "$t/classes" $(find "$t/r-src" -name '*.java')

