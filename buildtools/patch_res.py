# Build step: fix-ups that Debian's aapt (v1) needs in the unpacked library resources.
import os, re, sys
for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        p = os.path.join(root, f)
        if not f.endswith('.xml') or '/res/' not in p:
            continue
        s = open(p, encoding='utf-8').read()
        t = re.sub(r'<id name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', s)
        t = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', t))
        t = t.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        if '/layout' in root:
            t = re.sub(r'"@id/', '"@+id/', t)
        if t != s:
            open(p, 'w', encoding='utf-8').write(t)
