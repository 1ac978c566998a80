#!/usr/bin/env bash
# Whole-tree error listing: compiles src/main/java + src/pending/java + stubs/ (Java and Kotlin) with R
# from src/main/res and lists every error with its file, even while some files fail.
#   bash build/errors.sh [path-prefix ...]   -> target/tree/errors.txt (+ a count per file on stdout)
# A prefix (e.g. src/pending/java/com/sy/westudy/utils) limits what is printed, not what is compiled.
set -uo pipefail
cd "$(dirname "$0")/.."
root=$PWD; out=$root/target/tree; m2=${M2_REPO:-$HOME/.m2/repository}
kv=$(sed -n 's:.*<kotlin.version>\(.*\)</kotlin.version>.*:\1:p' pom.xml)
mkdir -p "$out"
# the main build gives R, the unpacked AARs (target/classes) and the class path
if [ -z "${SKIP_MAIN_BUILD:-}" ]; then
  mvn -B -q -o compile >"$out/main-build.log" 2>&1 \
    || mvn -B -q compile >"$out/main-build.log" 2>&1 || echo "main build fails: see $out/main-build.log"
fi
mvn -B -q -o dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile="$out/cp.txt" >/dev/null 2>&1 \
  || mvn -B -q dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile="$out/cp.txt" >/dev/null
cp="$root/target/classes:$(cat "$out/cp.txt")"
read -ra dirs <<< "${TREE_DIRS:-src/main/java src/pending/java stubs target/generated-sources/r}"
for d in "${dirs[@]}"; do [ -d "$d" ] || continue; find "$d" -name '*.java' ! -name 'R$*.java'; done > "$out/java-sources.txt"

# Kotlin: kotlinc reads the Java sources to resolve them, so its errors stand even while Java fails
kc=$m2/org/jetbrains/kotlin
kcp=$kc/kotlin-compiler-embeddable/$kv/kotlin-compiler-embeddable-$kv.jar:$kc/kotlin-stdlib/$kv/kotlin-stdlib-$kv.jar
kcp=$kcp:$kc/kotlin-script-runtime/$kv/kotlin-script-runtime-$kv.jar:$kc/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar
kcp=$kcp:$kc/kotlin-daemon-embeddable/$kv/kotlin-daemon-embeddable-$kv.jar:$m2/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar
kcp=$kcp:$m2/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar:$m2/org/jetbrains/annotations/13.0/annotations-13.0.jar
# kotlinc writes nothing while one file fails: the first run lists every Kotlin error; later runs
# leave out the Kotlin files that failed, so that the rest compile and javac can see them
for d in "${dirs[@]}"; do [ -d "$d" ] && find "$d" -name '*.kt'; done | sort > "$out/kt-sources.txt"
: > "$out/kotlin.log"; : > "$out/kotlin-rounds.log"
for round in 1 2 3 4 5 6 7 8; do
  rm -rf "$out/kt"; mkdir -p "$out/kt"
  [ -s "$out/kt-sources.txt" ] || { kstatus=0; break; }
  cat "$out/kt-sources.txt" "$out/java-sources.txt" > "$out/kotlinc-args.txt"
  java -Xmx3g -cp "$kcp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -nowarn -jvm-target 17 \
    -Xsuppress-version-warnings -Xnullability-annotations=@android.annotation:ignore \
    -cp "$cp:$kc/kotlin-stdlib/$kv/kotlin-stdlib-$kv.jar" -d "$out/kt" @"$out/kotlinc-args.txt" > "$out/kotlin-round.log" 2>&1
  kstatus=$?
  [ $round -eq 1 ] && cp "$out/kotlin-round.log" "$out/kotlin.log"
  { echo "## round $round"; cat "$out/kotlin-round.log"; } >> "$out/kotlin-rounds.log"
  [ $kstatus -eq 0 ] && break
  grep -oE '^[^ :]+\.kt:[0-9]+:[0-9]+: error:' "$out/kotlin-round.log" | cut -d: -f1 | sed "s#^$root/##" | sort -u > "$out/kt-failed.txt"
  [ -s "$out/kt-failed.txt" ] || break
  comm -23 "$out/kt-sources.txt" "$out/kt-failed.txt" > "$out/kt-rest.txt"; mv "$out/kt-rest.txt" "$out/kt-sources.txt"
done
# Java: against the Kotlin classes that compiled, and those of the main build
jcp=$cp; [ $kstatus -eq 0 ] && jcp="$out/kt:$cp"
rm -rf "$out/classes"; mkdir -p "$out/classes"
javac -J-Xmx3g -d "$out/classes" -cp "$jcp" -proc:none -nowarn -encoding UTF-8 --release 17 -Xmaxerrs 1000000 \
  @"$out/java-sources.txt" > "$out/javac.log" 2>&1
# one line per error: file:line: error: message
{
  grep -E '\.kts?:[0-9]+:[0-9]+: error:' "$out/kotlin.log" | sed -E "s#^(e: )?(file://)?$root/##" \
    | sed -E 's#^([^:]+):([0-9]+):([0-9]+): error:#\1:\2: error:#'
  grep -E '^[^ ].*\.java:[0-9]+: error:' "$out/javac.log" | sed "s#^$root/##"
} > "$out/errors.txt"
filter=("$@"); [ ${#filter[@]} -eq 0 ] && filter=("")
for p in "${filter[@]}"; do grep -F "$p" "$out/errors.txt" | grep "^$p" ; done | cut -d: -f1 | sort | uniq -c | sort -rn
echo "errors: $(wc -l < "$out/errors.txt") in $(cut -d: -f1 "$out/errors.txt" | sort -u | wc -l) files (kotlinc exit $kstatus); list: $out/errors.txt"
