#!/bin/bash
# Called by exec-maven-plugin in generate-sources.
# $1 = ${project.build.directory}, $2 = ${project.basedir}, $3 = extra R packages (a:b:c, may be empty)
# Input : $T/aar/*.aar and $T/aar-test/*.aar (copied there by maven-dependency-plugin;
#         it cannot unpack .aar files itself: "No such archiver: 'aar'")
# Output: AAR classes.jar contents in $T/classes and $T/test-classes,
#         $T/generated-sources/r (R.java for app + every AAR package),
#         $T/resources.ap_, and the Robolectric test_config.properties.
set -euo pipefail
T=$1; B=$2; EXTRA=${3:-}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

for f in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  [ -e "$f" ] || continue
  rm -rf "${f%.aar}"; unzip -qo "$f" -d "${f%.aar}"
done

res_args=(); pkgs=()
for a in $(ls -d "$T"/aar/*/ | sort); do
  [ -f "$a/classes.jar" ] && unzip -qo "$a/classes.jar" -d "$T/classes"
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml" | head -1)")
  if [ -d "$a/res" ]; then
    # aapt v1 does not understand the <id name="x"/> shorthand (lifecycle 2.3, savedstate 1.1)
    find "$a/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' {} +
    res_args+=(-S "$a/res")
  fi
done
for a in "$T"/aar-test/*/; do
  [ -f "$a/classes.jar" ] && unzip -qo "$a/classes.jar" -d "$T/test-classes"
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" -A "$B/src/main/assets" "${res_args[@]}" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$extra${EXTRA:+:$EXTRA}"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$B/src/main/AndroidManifest.xml" | head -1)
PROPS
