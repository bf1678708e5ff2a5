#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): jetifies the support-library AARs, unzips every
# AAR, packages the resources with aapt1 (app R pinned to the values of src/main/java/.../R.java),
# puts the AARs' classes on the class path, writes Robolectric's config and builds native-lib.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
APP_R=src/main/java/com/zenrilia/shufaapp/R.java
JETIFY='adapterdelegates3|bga-banner|ucrop'

# --- support-library AARs -> androidx (Jetifier) ---
if ls $T/aar-files/*.aar | grep -Eq "$JETIFY"; then
  mkdir -p $T/jetified
  for f in $(ls $T/aar-files/*.aar | grep -E "$JETIFY"); do
    out=$T/jetified/$(basename "$f")
    [ -f "$out" ] && continue
    [ -f $T/jetifier.cp ] || mvn -B -q -f src/build/jetifier/pom.xml dependency:build-classpath -Dmdep.outputFile="$(pwd)/$T/jetifier.cp"
    java -cp "$(cat $T/jetifier.cp)" src/build/Jetify.java "$f" "$out"
  done
fi

# --- unzip AARs: target/aar-files/<g.a-v>.aar -> target/aar/<g.a-v>/ (test-only ones -> target/aar-test/) ---
for kind in aar aar-test; do
  for f in $T/$kind-files/*.aar; do
    [ -f "$f" ] || continue
    src=$f
    [ -f "$T/jetified/$(basename "$f")" ] && src=$T/jetified/$(basename "$f")
    d=$T/$kind/$(basename "$f" .aar)
    [ -d "$d" ] && [ "$d" -nt "$src" ] && continue
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$src" -d "$d"
  done
done
rm -rf $T/generated-sources/r
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/res-extra/values $T/res-pin/values $T/native

# --- aapt1 fixes on the unpacked copies (idempotent) ---
find $T/aar -path '*/res/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e 's#<id\s+name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g'
find $T/aar -path '*/res/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e 's#<attr\s+format="[^"]*"\s+name="(android:[^"]*)"\s*/>#<attr name="$1"/>#g'
cat > $T/res-extra/values/ids.xml <<'X'
<?xml version="1.0" encoding="utf-8"?>
<resources>
  <item type="id" name="material_clock_period_am_button"/>
  <item type="id" name="material_timepicker_ok_button"/>
</resources>
X

LIBS=()
PKGS=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] || continue
  LIBS+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
AARGS=()
[ -d src/main/assets ] && AARGS=(-A src/main/assets)

# --- pins: every resource of R.java that the merged resources define keeps R.java's id, but attr and
# anim: aapt1 needs attr as the first type (0x7f01), where R.java (aapt2) has anim ---
rm -rf $T/r-names && mkdir -p $T/r-names
aapt package -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $T/res-extra "${LIBS[@]}" \
  -I $FW -J $T/r-names
python3 - "$APP_R" $T/r-names/com/zenrilia/shufaapp/R.java $T/res-pin/values <<'PY'
import re, sys
def fields(path):
    out, cur = {}, None
    for line in open(path, encoding="utf-8"):
        m = re.search(r"class (\w+)\s*\{", line)
        if m:
            cur = m.group(1)
            continue
        m = re.search(r"static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m and cur not in ("styleable", "attr", "anim"):
            out[(cur, m.group(1))] = int(m.group(2), 0)
    return out
given, defined = fields(sys.argv[1]), fields(sys.argv[2])
pins = sorted((k, v) for k, v in given.items() if k in defined)
with open(sys.argv[3] + "/public.xml", "w") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n), v in pins:
        f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, v))
    f.write("</resources>\n")
with open(sys.argv[3] + "/ids.xml", "w") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n), v in pins:
        if t == "id":
            f.write('  <item type="id" name="%s"/>\n' % n)
    f.write("</resources>\n")
print("android-res.sh: %d of R.java's %d ids pinned" % (len(pins), len(given)))
PY

# --- aapt: app res first (highest precedence), the pins, then every AAR's res ---
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $T/res-pin -S $T/res-extra \
  "${LIBS[@]}" "${AARGS[@]}" -I $FW -J $T/generated-sources/r --extra-packages "$EXTRA" -F $T/resources.ap_

# The app's R goes to a folder of its own: the compiler's exclude of src/main/java's R.java (same
# relative path) would drop it too, and javac would then read the old R.java instead.
mkdir -p $T/generated-sources/app-r
mv $T/generated-sources/r/com/zenrilia/shufaapp/R.java $T/generated-sources/app-r/R.java

# --- AAR classes onto the class path: unzip into target/classes (test-only AARs into target/test-classes) ---
for j in $T/aar/*/classes.jar $T/aar/*/libs/*.jar; do [ -f "$j" ] && unzip -o -q "$j" -x 'META-INF/*' -d $T/classes 2>/dev/null; done
for j in $T/aar-test/*/classes.jar $T/aar-test/*/libs/*.jar; do [ -f "$j" ] && unzip -o -q "$j" -x 'META-INF/*' -d $T/test-classes 2>/dev/null; done

# --- Robolectric config ---
mkdir -p $T/test-classes/com/android/tools
ABS=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<X
android_merged_manifest=$ABS/src/main/AndroidManifest.xml
android_resource_apk=$ABS/$T/resources.ap_
android_custom_package=com.zenrilia.shufaapp
X

# --- native-lib (JNI) for this machine ---
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" src/main/native/native-lib.c -o $T/native/libnative-lib.so
echo "android-res.sh: ok (${#PKGS[@]} library packages)"
