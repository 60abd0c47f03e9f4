#!/usr/bin/env bash
# Android resource + AAR step for a plain-Maven build; run by exec-maven-plugin in generate-sources.
#  1. unpacks every AAR listed by maven-dependency-plugin (target/android/aars-{main,all}.txt)
#  2. copies classes.jar (+ libs/*.jar) of compile/runtime AARs into target/classes and of
#     test-only AARs (androidx.test:monitor, ...) into target/test-classes
#  3. compiles app + library res with Debian's aapt (v1) against framework-res.apk (API 29):
#     target/android/resources.ap_  (read by Robolectric, see test_config.properties)
#     target/generated-sources/aapt/**/R.java for the app and every library package
#  4. if androidx.databinding:viewbinding is a dependency, generates the *Binding classes
#     (tools/ViewBindingGen.java, run with the JDK's source launcher)
# Usage: android-prep.sh <project.basedir> <project.build.directory> <app package> [platform res apk/jar]
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3
FRAMEWORK=${4:-/usr/share/android-framework-res/framework-res.apk}   # aapt -I (API 29 from Debian)
AAPT=${AAPT:-aapt}
A=$OUT/android; GEN=$OUT/generated-sources/aapt
command -v "$AAPT" >/dev/null || { echo "android-prep: no '$AAPT': apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-prep: no $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }

unzip_to() { # <zip> <dir> [unzip args...]
  local z=$1 d=$2; shift 2; mkdir -p "$d"
  if command -v unzip >/dev/null; then
    unzip -qqo "$z" "$@" -d "$d" 2>/dev/null || [ $? -eq 11 ] || { echo "android-prep: cannot unzip $z" >&2; return 1; }
  else (cd "$d" && jar xf "$z"); fi   # fallback without unzip: no excludes
}
# AAR res/ is written for aapt2; rewrite the constructs aapt (v1) rejects:
#   <id name="x"/>                                  -> <item type="id" name="x"/>
#   <attr format=".." name="android:x"/> (styleable) -> <attr name="android:x"/>  ("already defined")
#   <dimen name="x">30%</dimen>                      -> <item name="x" type="dimen" format="fraction">30%</item>
aapt1_compat() { # <res dir>
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
}

rm -rf "$GEN"; mkdir -p "$A/aar" "$GEN" "$OUT/classes" "$OUT/test-classes"
tr ':' '\n' < "$A/aars-main.txt" | sed '/^$/d' > "$A/main.lst"
tr ':' '\n' < "$A/aars-all.txt"  | sed '/^$/d' > "$A/all.lst"

RES_DIRS=(); PKGS=()
while read -r aar; do
  # .../<group>/<artifactId>/<version>/<artifactId>-<version>.aar -> <last group part>.<artifactId>-<version>
  name=$(echo "$aar" | awk -F/ '{print $(NF-3)"."$(NF-2)"-"$(NF-1)}')
  dir=$A/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; unzip_to "$aar" "$dir"; [ -d "$dir/res" ] && aapt1_compat "$dir/res"; touch "$dir/.done"
  fi
  if grep -qxF "$aar" "$A/main.lst"; then dest=$OUT/classes; else dest=$OUT/test-classes; fi
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && unzip_to "$j" "$dest" -x 'META-INF/MANIFEST.MF' '*/R.class' '*/R$*.class'
  done
  if [ "$dest" = "$OUT/classes" ]; then   # res + R only for what the app links against
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && RES_DIRS+=("$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && PKGS+=("$pkg")
  fi
done < "$A/all.lst"

# aapt (v1) has no "navigation" resource type (aapt2 only): stage the app's res with
# res/navigation*/ moved to res/xml*/ and @navigation/ -> @xml/; R.navigation is re-added below.
RES=$A/res; rm -rf "$RES"; cp -r "$BASE/src/main/res" "$RES"; aapt1_compat "$RES"
NAV_NAMES=()
for nd in "$RES"/navigation*; do
  [ -d "$nd" ] || continue
  xd=$RES/xml${nd#"$RES"/navigation}; mkdir -p "$xd"
  for f in "$nd"/*; do
    [ -e "$xd/$(basename "$f")" ] && { echo "android-prep: $f clashes with $xd/$(basename "$f")" >&2; exit 1; }
    mv "$f" "$xd/"; NAV_NAMES+=("$(basename "${f%.*}")")
  done
  rmdir "$nd"
done
if [ ${#NAV_NAMES[@]} -gt 0 ]; then
  { grep -rlZ '@navigation/' "$RES" --include='*.xml' || true; } | xargs -0 -r sed -i 's#@navigation/#@xml/#g'
fi

# aapt (v1) rejects "@id/x" before "@+id/x" (nav graphs' app:startDestination, material's own
# layouts): declare every id used anywhere in one extra, lowest-priority values file.
IDS=$A/ids-res/values; mkdir -p "$IDS"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  { grep -rhoE '@\+?id/[A-Za-z0-9_.:]+' "$RES" "${RES_DIRS[@]}" --include='*.xml' || true; } \
    | sed -E 's#@\+?id/##' | { grep -v ':' || true; } | sort -u \
    | awk '{ printf "    <item type=\"id\" name=\"%s\"/>\n", $0 }'
  echo '</resources>'; } > "$IDS/ids.xml"
RES_DIRS+=("$A/ids-res")

S_ARGS=(-S "$RES"); for d in "${RES_DIRS[@]}"; do S_ARGS+=(-S "$d"); done   # first -S wins
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
CMD=("$AAPT" package -f -m --auto-add-overlay
  -M "$BASE/src/main/AndroidManifest.xml" "${S_ARGS[@]}" "${ASSETS[@]}"
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$EXTRA" -F "$A/resources.ap_")
printf '%q ' "${CMD[@]}" > "$A/aapt-command.txt"
if ! log=$("${CMD[@]}" 2>&1); then
  echo "$log" >&2; echo "android-prep: aapt failed; command in $A/aapt-command.txt" >&2; exit 1
fi

# re-add R.navigation.<name> (same ids as R.xml.<name>) to the app's R.java
if [ ${#NAV_NAMES[@]} -gt 0 ]; then
  RJ=$GEN/${APP_PKG//.//}/R.java
  awk -v names="${NAV_NAMES[*]}" '
    BEGIN { n = split(names, a, " "); for (i = 1; i <= n; i++) want[a[i]] = 1 }
    /public static final class xml \{/ { inxml = 1 }
    inxml && /^    \}/ { inxml = 0 }
    inxml && match($0, /int [A-Za-z0-9_]+=/) { nm = substr($0, RSTART + 4, RLENGTH - 5); if (nm in want) nav = nav $0 "\n" }
    { lines[NR] = $0 }
    END {
      for (i = NR; i > 0; i--) if (lines[i] ~ /^\}/) { last = i; break }
      for (i = 1; i <= NR; i++) {
        if (i == last) printf "    public static final class navigation {\n%s    }\n", nav
        print lines[i]
      }
    }' "$RJ" > "$RJ.tmp" && mv "$RJ.tmp" "$RJ"
fi

# ViewBinding (AGP's viewBinding = true): generate <app package>.databinding.*Binding from the layouts
# when androidx.databinding:viewbinding is a dependency
if [ -f "$OUT/classes/androidx/viewbinding/ViewBinding.class" ]; then
  "${JAVA_BIN:-java}" "$(dirname "$0")/ViewBindingGen.java" "$RES" "$GEN" "$APP_PKG"
fi
