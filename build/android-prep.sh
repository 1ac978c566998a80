#!/usr/bin/env bash
# Android build step for Maven (no Gradle, no SDK): unpacks the AARs onto the class path, links the
# app's and the AARs' resources with aapt (R + resource APK for Robolectric) and writes the R classes
# of the library packages whose code reads their own R.
# usage: android-prep.sh <basedir> <build dir> <framework-res.apk or android-all jar>
set -euo pipefail
base=$1; out=$2; fw=$3
aar=$out/aar; work=$out/android; classes=$out/classes; tclasses=$out/test-classes
gen=$out/generated-sources/r
mkdir -p "$work" "$classes" "$tclasses" "$gen"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "framework resources missing: $fw" >&2; exit 1; }

# AARs built against the old support library (matched by file name): build/jetify.py renames
# their android/support references to androidx/material right after their classes are unpacked
jetify='scwang90.refresh-'

# 1. a changed AAR set (or jetify step) leaves old classes behind: wipe them
stamp=$( (ls "$aar/main" "$aar/all"; echo "$fw"; echo "$jetify"; cat "$base/build/jetify.py") | md5sum | cut -d' ' -f1)
if [ "$(cat "$work/stamp" 2>/dev/null)" != "$stamp" ]; then
  rm -rf "$work/unpacked" "$classes"/* "$tclasses"/*
fi

# the framework's API level: resource qualifiers above it can't link
fwapi=$(aapt dump xmltree "$fw" AndroidManifest.xml 2>/dev/null | sed -n 's/.*platformBuildVersionCode.*(type 0x10)0x\([0-9a-f]*\).*/\1/p' | head -1)
fwapi=$((16#${fwapi:-1d}))

# 2. unpack every AAR; its classes go into target/classes (test-only AARs into test-classes)
mkdir -p "$work/unpacked"
for f in "$aar"/all/*.aar; do
  n=$(basename "$f" .aar); d=$work/unpacked/$n
  [ -d "$d" ] && continue
  mkdir -p "$d"; unzip -qo "$f" -d "$d"
  dest=$classes; [ -f "$aar/main/$n.aar" ] || dest=$tclasses
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$dest"
    if [[ $n =~ $jetify ]]; then
      (cd "$dest" && unzip -Z1 "$j" | { grep '\.class$' || true; } | tr '\n' '\0' | xargs -0 -r python3 "$base/build/jetify.py")
    fi
  done
  # aapt1 reads no aapt2-era syntax: rewrite the unpacked copy (never the app's res)
  if [ -d "$d/res" ]; then
    # qualifiers newer than the framework: nothing in them links
    for r in "$d"/res/*-v*; do
      [ -d "$r" ] || continue
      v=$(basename "$r" | sed -n 's/.*-v\([0-9][0-9]*\)$/\1/p')
      [ -n "$v" ] && [ "$v" -gt "$fwapi" ] && rm -rf "$r"
    done
    # <macro> (material >= 1.9): inline each @macro/x
    macros=$(grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$d/res" 2>/dev/null || true)
    if [ -n "$macros" ]; then
      printf '%s\n' "$macros" > "$d/macros.txt"
      find "$d/res" -name '*.xml' -print0 | xargs -0 perl -0pi -e '
        BEGIN { local $/ = "\n"; open my $m, "<", "'"$d"'/macros.txt"; while (<$m>) { $M{$1}=$2 if /<macro name="([^"]+)">([^<]*)<\/macro>/ } }
        s/\s*<macro name="[^"]+">[^<]*<\/macro>//g;
        for my $i (1..5) { s/\@macro\/([\w.]+)/$M{$1}/g }'
    fi
    find "$d/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's/="\@id\//="\@+id\//g'
    find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
      s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/<id name="([^"]+)"\s*>\s*<\/id>/<item type="id" name="$1"\/>/g;
      s/<dimen name="([^"]+)">([^<]*%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
      s/<attr name="android:(\w+)" format="[^"]*"\s*\/>/<attr name="android:$1"\/>/g;
      s/<attr format="[^"]*" name="android:(\w+)"\s*\/>/<attr name="android:$1"\/>/g;
      s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;
      s/ android:lStar="[^"]*"//g;'
  fi
done
rm -rf "$classes/META-INF/versions"
echo "$stamp" > "$work/stamp"

# 3. aapt: the app's res first, then every main AAR's res
sargs=()
for f in "$aar"/main/*.aar; do
  d=$work/unpacked/$(basename "$f" .aar)
  [ -d "$d/res" ] && sargs+=(-S "$d/res")
done
appres=$base/src/main/res
# aapt1 wants attr at type 0x01; the pins keep the code's aapt2-era bytes (attr 0x7f04, anim 0x7f01).
# Then link a copy whose pins have the two bytes swapped, and swap them back in what aapt wrote.
retype=$base/build/retype-res.py
ab=$(python3 "$retype" attr-byte "$appres")
if [ "$ab" != 01 ]; then
  rm -rf "$work/res-swapped"; cp -r "$appres" "$work/res-swapped"
  python3 "$retype" res "$work/res-swapped" 01 "$ab"
  appres=$work/res-swapped
fi
rm -rf "$work/r"; mkdir -p "$work/r"
aapt package -f -m --auto-add-overlay --min-sdk-version 24 --target-sdk-version 34 \
  -M "$base/src/main/AndroidManifest.xml" -S "$appres" "${sargs[@]}" \
  -I "$fw" -J "$work/r" --output-text-symbols "$work" -F "$work/resources.ap_" ||
  { echo "aapt failed (target/android/res-swapped is a copy of src/main/res)" >&2; exit 1; }
[ "$ab" = 01 ] || python3 "$retype" out "$work" 01 "$ab"

# 4. library R classes: for every AAR with an R.txt, the names in it with the ids of the whole table
perl -e '
  my ($work, $aar) = @ARGV; my %id; my %pk;
  open my $t, "<", "$work/R.txt" or die;
  while (<$t>) { chomp; my ($k, $ty, $n, $v) = split / /, $_, 4; $id{"$ty/$n"} = [$k, $v]; }
  my ($made, $skipped) = (0, 0);
  for my $f (glob("$aar/main/*.aar")) {
    (my $n = $f) =~ s{.*/}{}; $n =~ s/\.aar$//;
    my $d = "$work/unpacked/$n"; next unless -s "$d/R.txt" && -f "$d/AndroidManifest.xml";
    open my $m, "<", "$d/AndroidManifest.xml"; local $/; my $man = <$m>; close $m;
    my ($pkg) = $man =~ /package="([^"]+)"/; next unless $pkg && $pkg ne "com.sy.westudy";
    $/ = "\n"; open my $r, "<", "$d/R.txt"; my %by;
    while (<$r>) { chomp; my ($k, $ty, $nm) = split / /, $_, 4;
      if ($id{"$ty/$nm"}) { push @{$by{$ty}}, "    public static final $id{\"$ty/$nm\"}[0] $nm = $id{\"$ty/$nm\"}[1];\n" } else { $skipped++ } }
    for my $ty (keys %by) { $pk{$pkg}{$ty}{$_} = 1 for @{$by{$ty}} }
  }
  for my $pkg (keys %pk) {
    my $src = "package $pkg;\n\npublic final class R {\n";
    for my $ty (sort keys %{$pk{$pkg}}) { $src .= "  public static final class $ty {\n" . join("", sort keys %{$pk{$pkg}{$ty}}) . "  }\n" }
    $src .= "}\n";
    (my $p = $pkg) =~ s{\.}{/}g; system("mkdir", "-p", "$work/r/$p");
    open my $o, ">", "$work/r/$p/R.java"; print $o $src; close $o; $made++;
  }
  print "library R classes: $made ($skipped names of older versions skipped)\n";
' "$work" "$aar"

# 5. copy only what changed (javac then sees nothing stale)
(cd "$work/r" && find . -name R.java) | while read -r f; do
  mkdir -p "$gen/$(dirname "$f")"
  cmp -s "$work/r/$f" "$gen/$f" || cp "$work/r/$f" "$gen/$f"
done
