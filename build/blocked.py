#!/usr/bin/env python3
"""Waiting files that can't come into the build yet: those with errors in the whole-tree listing
(target/tree/errors.txt) and every file that names one of them (same package, or imported by class or
package), to the fixpoint. Reads the waiting files' paths on stdin; prints the ones that may move."""
import os, re, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
errs = os.path.join(root, 'target/tree/errors.txt')
bad = {l.split(':', 1)[0] for l in open(errs) if l.strip()}
rounds = os.path.join(root, 'target/tree/kotlin-rounds.log')  # Kotlin files dropped in later rounds
if os.path.exists(rounds):
    for l in open(rounds, errors='replace'):
        m = re.match(r'^(?:e: )?(?:file://)?(\S+?\.kt):\d+:\d+: error:', l)
        if m:
            bad.add(os.path.relpath(m.group(1), root) if m.group(1).startswith('/') else m.group(1))
files = [l.strip() for l in sys.stdin if l.strip()]
info = {}
for f in files:
    src = open(os.path.join(root, f), encoding='utf-8', errors='replace').read()
    m = re.search(r'^\s*package\s+([\w.]+)', src, re.M)
    pkg = m.group(1) if m else ''
    imps = set(re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+(?:\.\*)?)', src, re.M))
    code = re.sub(r'/\*.*?\*/|//[^\n]*|"(?:\\.|[^"\\\n])*"', ' ', src, flags=re.S)  # comments, strings
    words = set(re.findall(r'\b[A-Z]\w*\b', code))
    info[f] = (pkg, os.path.splitext(os.path.basename(f))[0], imps, words)
blocked = {f for f in files if f in bad}
changed = True
while changed:
    changed = False
    for f in files:
        if f in blocked:
            continue
        pkg, _, imps, words = info[f]
        for b in list(blocked):
            bp, bn, _, _ = info[b]
            if bn not in words:
                continue
            if bp == pkg or (bp + '.' + bn) in imps or (bp + '.*') in imps \
                    or any(i.startswith(bp + '.' + bn + '.') for i in imps):
                blocked.add(f); changed = True; break
for f in files:
    if f not in blocked:
        print(f)
