#!/bin/bash
# Run by exec-maven-plugin in generate-sources, from the module directory.
# target/aars.txt: ':'-separated paths of every AAR dependency (maven-dependency-plugin build-classpath).
set -euo pipefail
T=target; GEN=$T/generated-sources/r
# up to date: same AARs as at the last link and no app resource changed since
if cmp -s $T/aars.txt $T/aar/aars.txt && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer $T/resources.ap_)" ]; then exit 0; fi
rm -rf $T/aar $GEN; mkdir -p $T/aar $T/classes $GEN $T/test-classes/com/android/tools
res=(); pkgs=()
for f in $(tr ':' ' ' < $T/aars.txt); do
  d=$T/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
  # library classes go into target/classes: on the compile, test-compile and surefire class paths
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ]; then
    # aapt2-only syntax that aapt1 rejects: <id name=".."/>, format= on android: attrs in a declare-styleable,
    # and forward references to ids (@id/x before @+id/x) in layouts
    find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e 's{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g; s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?name="android:)}{$1$2}g; s{(<attr\b[^>]*?name="android:[^"]*"[^>]*?)\s+format="[^"]*"}{$1}g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# one resource table for app + libraries; R.java in the app package and in every library package
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | grep . | sort -u | paste -sd:)" \
  -J $GEN -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=no.evralia.parko.lillestrom
EOT
cp $T/aars.txt $T/aar/aars.txt
