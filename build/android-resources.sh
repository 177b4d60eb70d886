#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml): puts the classes of each AAR on the
# class paths, links src/main/res with the libraries' resources into the resource package that
# Robolectric reads, and writes the libraries' R classes. The app's committed R.java is kept:
# src/main/res/values/public.xml pins every app resource to its number there.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
app_package=com.evsalix.officemobiledtr

rm -rf "$t/aar" "$t/generated-sources/aapt"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/aapt"

res_args=()
packages=()
for aar in "$t"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  # AARs that only the tests use go on the test class path.
  if [ -f "$t/aars/main/$name.aar" ]; then classes="$t/classes"; else classes="$t/test-classes"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  [ "$classes" = "$t/classes" ] || continue
  if [ -d "$dir/res" ]; then
    # aapt v1 does not know the <id name="..."/> shorthand of newer AARs.
    { grep -rl '<id name=' "$dir/res" --include='*.xml' || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    package=$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ "$package" = androidx.fragment.ktx ] || packages+=("$package")
  fi
done

# The jars' manifests and service lists would only overwrite one another.
rm -rf "$t/classes/META-INF" "$t/test-classes/META-INF"

# The app's resources come first, so they win over the libraries'.
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml \
  -I "$t/aapt/android-all.jar" \
  -S src/main/res "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$t/generated-sources/aapt" \
  -F "$t/resources.ap_"
rm "$t/generated-sources/aapt/${app_package//.//}/R.java"

config="$t/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$app_package
PROPS
