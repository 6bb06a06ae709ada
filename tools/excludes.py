#!/usr/bin/env python3
"""Writes the pom's compiler exclude list: every .java file under src/main/java not named in
tools/in-build.txt (one path or folder/** per line), folded to folder/** where a whole folder is out."""
import os, sys, fnmatch
root = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'java')
lines = [l.strip() for l in open(os.path.join(os.path.dirname(__file__), 'in-build.txt')) if l.strip() and not l.startswith('#')]
pats = [l for l in lines if not l.startswith('!')]
left_out = {l[1:] for l in lines if l.startswith('!')}
def included(p):
    return p not in left_out and any(p == x or (x.endswith('/**') and p.startswith(x[:-2])) for x in pats)
files = sorted(os.path.relpath(os.path.join(d, f), root) for d, _, fs in os.walk(root) for f in fs if f.endswith('.java'))
out = [f for f in files if not included(f)]
# fold: a folder whose every file (recursively) is out
def fold(paths, allfiles):
    res = set(paths)
    dirs = sorted({os.path.dirname(p) for p in paths}, key=lambda d: d.count('/'))
    result = []
    done = set()
    for d in dirs:
        if any(d == x or d.startswith(x + '/') for x in done):
            continue
        # climb to the highest ancestor fully out
        best = None
        parts = d.split('/')
        for i in range(1, len(parts) + 1):
            a = '/'.join(parts[:i])
            under = [f for f in allfiles if f.startswith(a + '/')]
            if under and all(f in res for f in under):
                best = a; break
        if best:
            done.add(best)
    for f in paths:
        if not any(f.startswith(x + '/') for x in done):
            result.append(f)
    return sorted([x + '/**' for x in done]) + result
lines = ''.join(f'            <exclude>{x}</exclude>\n' for x in fold(out, files))
pom = os.path.join(os.path.dirname(__file__), '..', 'pom.xml')
text = open(pom).read()
start = text.index('<excludes>') + len('<excludes>\n')
end = text.index('          </excludes>')
open(pom, 'w').write(text[:start] + lines + text[end:])
print(f'{len(out)} first-commit files left out of the build')
