#!/usr/bin/env bash
# Quick check of a few Kotlin files: compiles only the given .kt files (with every Java source of the
# tree for symbol resolution) against the Kotlin classes of the last whole-tree listing
# (target/tree/kt, from build/errors.sh). Much faster than errors.sh; run errors.sh first once.
#   bash build/kt-check.sh src/pending/java/.../A.kt [B.kt ...]   -> errors on stdout
set -uo pipefail
cd "$(dirname "$0")/.."
root=$PWD; out=$root/target/tree; m2=${M2_REPO:-$HOME/.m2/repository}
kv=$(sed -n 's:.*<kotlin.version>\(.*\)</kotlin.version>.*:\1:p' pom.xml)
[ -s "$out/cp.txt" ] && [ -d "$out/kt" ] || { echo "run bash build/errors.sh first"; exit 2; }
kc=$m2/org/jetbrains/kotlin
source <(sed -n '/^kc=/,/^kcp=\$kcp:\$m2\/org\/jetbrains\/kotlinx/p' build/errors.sh)
for d in src/main/java src/pending/java stubs target/generated-sources/r; do [ -d "$d" ] && find "$d" -name "*.java" ! -name "R$*.java"; done > "$out/java-sources.txt"
{ printf '%s\n' "$@"; cat "$out/java-sources.txt"; } > "$out/kt-check-args.txt"
rm -rf "$out/kt-check"; mkdir -p "$out/kt-check"
java -Xmx3g -cp "$kcp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -nowarn -jvm-target 17 \
  -Xsuppress-version-warnings -Xnullability-annotations=@android.annotation:ignore \
  -cp "$out/kt:$root/target/classes:$(cat "$out/cp.txt"):$kc/kotlin-stdlib/$kv/kotlin-stdlib-$kv.jar" \
  -d "$out/kt-check" @"$out/kt-check-args.txt" 2>&1 | grep -E 'error:' | sed -E "s#^(e: )?(file://)?$root/##"
echo "kt-check done"
