#!/usr/bin/env bash
# Brings into the build (git mv src/pending/java -> src/main/java) every waiting file that compiles
# with the rest: files free of errors in the whole-tree listing move, then any that fail beside main
# go back, until main compiles; files that name a failing waiting file stay (build/blocked.py).
# usage: bash build/promote.sh [path-prefix under src/pending/java ...]
set -uo pipefail
cd "$(dirname "$0")/.."
bash build/errors.sh >/dev/null
errs=target/tree/errors.txt
pre=("$@"); [ ${#pre[@]} -eq 0 ] && pre=("")
moved=()
while read -r f; do
  grep -q "^$f:" "$errs" && continue
  rel=${f#src/pending/java/}; mkdir -p "src/main/java/$(dirname "$rel")"
  git mv "$f" "src/main/java/$rel" && moved+=("src/main/java/$rel")
done < <(for p in "${pre[@]}"; do find "src/pending/java/$p" -type f \( -name '*.java' -o -name '*.kt' \) 2>/dev/null; done | sort -u \
         | python3 build/blocked.py)
echo "candidates: ${#moved[@]}"
while [ ${#moved[@]} -gt 0 ]; do
  SKIP_MAIN_BUILD=1 TREE_DIRS="src/main/java stubs target/generated-sources/r" bash build/errors.sh >/dev/null
  n=$((${n:-0}+1)); cp "$errs" "target/tree/promote-round-$n.txt"
  bad=$(cut -d: -f1 "$errs" | sort -u)
  [ -z "$bad" ] && break
  keep=()
  for f in "${moved[@]}"; do
    if grep -qx "$f" <<< "$bad"; then rel=${f#src/main/java/}; git mv "$f" "src/pending/java/$rel"; else keep+=("$f"); fi
  done
  if [ ${#keep[@]} -eq ${#moved[@]} ]; then echo "main fails in files that were already there:"; echo "$bad"; exit 1; fi
  moved=("${keep[@]}")
done
echo "brought into the build: ${#moved[@]}"; printf '%s\n' "${moved[@]}"
