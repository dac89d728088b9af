#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the AARs' classes on the class path, makes R with
# Debian's aapt and writes the config Robolectric reads. Argument: the project folder.
set -euo pipefail
base="$1"; target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/aapt" "$target/aars/x"

res_args=(); packages=()
unpack() { # $1 aar, $2 class output folder
  local name dir; name=$(basename "$1" .aar); dir="$target/aars/x/$name"
  rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  return 0
}
for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done
packages+=(com.facebook)
extra=$(IFS=:; echo "${packages[*]}")

rm -rf "$target/generated-sources/aapt"; mkdir -p "$target/generated-sources/aapt"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" "${assets[@]}" -I "$framework" -J "$target/generated-sources/aapt" \
  --extra-packages "$extra" --output-text-symbols "$target" -F "$target/app.ap_"

# androidx/appcompat/R$dimen.java and R$drawable.java in src/main/java are what appcompat reads:
# drop the same nested classes from the generated androidx.appcompat.R.
python3 - "$target/generated-sources/aapt/androidx/appcompat/R.java" <<'PY'
import re, sys
p = sys.argv[1]; s = open(p).read()
for t in ("dimen", "drawable"):
    s = re.sub(r"\n    public static final class %s \{.*?\n    \}\n" % t, "\n", s, flags=re.S)
open(p, "w").write(s)
PY

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.idcastunai.yudcas
PROPS
