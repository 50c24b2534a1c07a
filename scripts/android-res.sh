#!/usr/bin/env bash
# Android resource step of the Maven build (bound to generate-sources by pom.xml).
#   1. unpack every AAR that Maven resolved (target/aar-list.txt, written by dependency:build-classpath)
#   2. put each AAR's classes.jar and libs/*.jar into target/classes, where javac, kotlinc and surefire see them
#   3. rewrite the AAR resources that Debian's aapt (Android 10, API 29) cannot read
#   4. aapt: src/main/res + every AAR's res/ -> R.java for the app package, "app" and every AAR package,
#      plus a resource apk for Robolectric's binary resources
#   5. write com/android/tools/test_config.properties (Robolectric reads it from the test classpath)
set -euo pipefail
base="$(cd "${1:-.}" && pwd)"
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }

unzip_to() { # archive dir
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# target/classes is rebuilt from scratch so that classes of an AAR version no longer used don't linger
rm -rf "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/android-assets"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/android-assets" "$t/test-classes/com/android/tools"
if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$t/android-assets/"; fi

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
res_args=() pkgs=""
IFS=: read -r -a aars < "$t/aar-list.txt" || true   # the file has no trailing newline
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  d="$t/aar/$(basename "$aar" .aar)"
  mkdir -p "$d" && unzip_to "$aar" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip_to "$j" "$t/classes"; fi; done
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$t/android-assets/"; fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue

  # --- make aapt2-era resources readable by aapt (v1) ---
  # a) values: <id name="x"/> -> <item type="id" .../>; no format= on android: attrs in a styleable;
  #    a fraction in a <dimen> ("30%") -> <item type="dimen" format="fraction">
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
    -e '/<attr [^>]*name="android:/s| format="[^"]*"||' \
    -e 's|<dimen name="\([^"]*\)">\([-0-9.]*%p\{0,1\}\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' {} +
  # b) aapt2 accepts @id/x ahead of the @+id/x that defines it; aapt does not
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
  # c) folders for API 30+ use framework resources that API 29's framework-res.apk lacks: drop them
  for q in "$d"/res/*; do if [[ "$q" =~ -v(3[0-9]|[4-9][0-9])$ ]]; then rm -rf "$q"; fi; done
  # d) inline aapt2 <macro> resources (material 1.7+)
  find "$d/res" -path '*/values*' -name '*.xml' -exec \
    perl -0777 -ne 'print "$1\t$2\n" while /<macro name="([^"]+)">([^<]*)<\/macro>/g' {} + > "$d/macros.tsv"
  if [ -s "$d/macros.tsv" ]; then
    find "$d/res" -name '*.xml' -exec perl -i -0777 -e '
      open(M, "<", shift) or die; my %m; { local $/ = "\n"; while (<M>) { chomp; my ($k, $v) = split /\t/, $_, 2; $m{$k} = $v } }
      close M;
      while (<>) { s/^\s*<macro name="[^"]+">[^<]*<\/macro>\s*\n//mg; s/\@macro\/([\w.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge; print }
    ' "$d/macros.tsv" {} +
  fi
  # e) android:lStar (API 31, androidx.core 1.7+): a local attr keeps the R.styleable name the
  #    library code reads (ColorStateListItem_android_lStar); drop the attribute where it is set
  find "$d/res" -name '*.xml' -exec sed -i \
    -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' \
    -e 's| android:lStar="[^"]*"||g' {} +

  res_args+=(-S "$d/res")
  pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
rm -rf "$t/classes/META-INF/MANIFEST.MF"

assets=(); [ -n "$(ls -A "$t/android-assets")" ] && assets=(-A "$t/android-assets")
# R classes: aapt writes the full R.java for the app package and for "app"; each AAR package gets a
# small R whose nested classes extend the app's (the JVM finds R$id.x in the superclass), which is
# much faster than aapt writing (and javac compiling) the full R.java once per AAR package.
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$fw" \
  --extra-packages com.lordafen.aepssdk:app \
  -J "$t/generated-sources/r" \
  -F "$t/resources.ap_"
app_r="$t/generated-sources/r/${app_pkg//.//}/R.java"
sed -i 's/public static final class /public static class /' "$app_r"
types=$(sed -n 's/^ *public static class \([a-z]*\) {.*/\1/p' "$app_r")
for p in $(tr ' ' '\n' <<<"$pkgs" | sort -u); do
  [ "$p" = "$app_pkg" ] && continue
  mkdir -p "$t/generated-sources/r/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for ty in $types; do echo "  public static final class $ty extends $app_pkg.R.$ty { private $ty() {} }"; done
    echo "}"; } > "$t/generated-sources/r/${p//.//}/R.java"
done

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$t/android-assets
android_resource_apk=$t/resources.ap_
android_custom_package=$app_pkg
PROPS
