#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources):
#   bash src/build/prepare-android.sh <project.basedir> <project.build.directory> <app package>
# Input : target/aar-files/main/*.aar (compile scope) and target/aar-files/all/*.aar (test scope),
#         copied there by maven-dependency-plugin:copy-dependencies
# Output: AAR classes unzipped into target/classes (main) / target/test-classes (test only),
#         target/generated-sources/r/**/R.java (app, com.fennebex.rgpd and every library package),
#         target/app-resources.apk (aapt resource package),
#         target/test-classes/com/android/tools/test_config.properties (for Robolectric).
set -euo pipefail
base=$1; out=$2; app_pkg=$3
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar/main" "$out/aar/test" "$out/classes" "$out/test-classes" "$out/generated-sources/r"

# unpack <aar file> <unpack dir> <class output dir>
unpack() {
  local j
  mkdir -p "$2"
  unzip -qq -o "$1" -d "$2"
  for j in "$2"/classes.jar "$2"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qq -o "$j" -d "$3"; fi
  done
}
for f in "$out"/aar-files/main/*.aar; do
  unpack "$f" "$out/aar/main/$(basename "$f" .aar)" "$out/classes"
done
for f in "$out"/aar-files/all/*.aar; do
  if [ ! -e "$out/aar-files/main/$(basename "$f")" ]; then
    unpack "$f" "$out/aar/test/$(basename "$f" .aar)" "$out/test-classes"
  fi
done

# Resource dirs: the app's first (it wins), then each library's.
res_args=(-S "$base/src/main/res")
pkgs=(com.fennebex.rgpd)
for d in "$out"/aar/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | { grep -vx -e "$app_pkg" -e '' || true; } | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${res_args[@]}" -A "$base/src/main/assets" \
  -J "$out/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$out/app-resources.apk"

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/app-resources.apk
android_custom_package=$app_pkg
PROPS
