#!/usr/bin/env python3
"""Swap two resource type bytes (0x7fAA.... <-> 0x7fBB....) around an aapt1 link.

aapt1 aborts ("First type is not attr!") unless attr is type 0x01, while the app's code has
aapt2-era literals (anim 0x7f01, attr 0x7f04). android-prep.sh therefore links a copy of the
app res whose pins have the two bytes swapped (mode `res`), then swaps them back in what aapt
wrote (mode `out`): resources.ap_ (resources.arsc and every compiled XML), R.txt and R.java.

  retype-res.py attr-byte <res dir>           print the type byte that the pins give attr (01 if none)
  retype-res.py res <res dir copy> <A> <B>    swap the bytes in every <public id="..."> of values*/*.xml
  retype-res.py out <aapt out dir> <A> <B>    swap them in resources.ap_, R.txt and r/**/*.java
"""
import glob
import os
import re
import struct
import sys
import zipfile

PUBLIC = re.compile(r'<public\b[^>]*>')


def values_files(res):
    return sorted(glob.glob(os.path.join(res, 'values*', '*.xml')))


def attr_byte(res):
    found = set()
    for f in values_files(res):
        for tag in PUBLIC.findall(open(f, encoding='utf-8').read()):
            t = re.search(r'\btype="([^"]+)"', tag)
            i = re.search(r'\bid="0x7f([0-9a-fA-F]{2})', tag)
            if t and i and t.group(1) == 'attr':
                found.add(i.group(1).lower())
    if len(found) > 1:
        sys.exit('retype-res: attr pinned at several type bytes: %s' % sorted(found))
    return found.pop() if found else '01'


def swapper(a, b):
    def sw(v):
        if v >> 24 == 0x7f and (v >> 16) & 0xff in (a, b):
            return (v & 0xff00ffff) | ((b if (v >> 16) & 0xff == a else a) << 16)
        return v
    return sw


def swap_text(text, a, b):
    """0x7fAAxxxx <-> 0x7fBBxxxx in text (R.txt, R.java, public pins)."""
    pat = re.compile(r'0x7f(%02x|%02x)([0-9a-fA-F]{4})\b' % (a, b), re.I)
    return pat.sub(lambda m: '0x7f%02x%s' % (b if int(m.group(1), 16) == a else a, m.group(2)), text)


def u16(buf, o):
    return struct.unpack_from('<H', buf, o)[0]


def u32(buf, o):
    return struct.unpack_from('<I', buf, o)[0]


def patch_u32(buf, o, sw):
    struct.pack_into('<I', buf, o, sw(u32(buf, o)))


def patch_value(buf, o, sw):
    """Res_value at o: references and attribute references (plain and dynamic) carry an id."""
    if buf[o + 3] in (0x01, 0x02, 0x07, 0x08):
        patch_u32(buf, o + 4, sw)


def chunks(buf, start, end):
    while start < end:
        typ, hsize, size = struct.unpack_from('<HHI', buf, start)
        yield start, typ, hsize, size
        start += size


def patch_arsc(buf, a, b):
    sw = swapper(a, b)
    _, _, thsize, tsize = next(chunks(buf, 0, 8))
    for pkg, typ, phsize, psize in chunks(buf, thsize, tsize):
        if typ != 0x0200 or u32(buf, pkg + 8) != 0x7f:
            continue
        # type names: string i names type i+1, so swap the offsets of strings a-1 and b-1
        ts = pkg + u32(buf, pkg + 8 + 4 + 256)
        offs = ts + u16(buf, ts + 2)
        oa, ob = offs + 4 * (a - 1), offs + 4 * (b - 1)
        va, vb = u32(buf, oa), u32(buf, ob)
        struct.pack_into('<I', buf, oa, vb)
        struct.pack_into('<I', buf, ob, va)
        struct.pack_into('<I', buf, ts + 16, u32(buf, ts + 16) & ~1)  # no longer sorted
        for c, ctyp, hsize, size in chunks(buf, pkg + phsize, pkg + psize):
            if ctyp not in (0x0201, 0x0202):
                continue
            if buf[c + 8] in (a, b):  # typeSpec / type id
                buf[c + 8] = b if buf[c + 8] == a else a
            if ctyp != 0x0201:
                continue
            if buf[c + 9] & 0x03:
                sys.exit('retype-res: sparse or 16-bit entry offsets are not handled')
            count, entries = u32(buf, c + 12), c + u32(buf, c + 16)
            for i in range(count):
                off = u32(buf, c + hsize + 4 * i)
                if off == 0xffffffff:
                    continue
                e = entries + off
                esize, eflags = u16(buf, e), u16(buf, e + 2)
                if not eflags & 0x0001:  # simple entry: one Res_value
                    patch_value(buf, e + esize, sw)
                    continue
                patch_u32(buf, e + 8, sw)  # bag parent
                for k in range(u32(buf, e + 12)):
                    m = e + esize + 12 * k
                    patch_u32(buf, m, sw)  # bag key (attr id in a style)
                    patch_value(buf, m + 4, sw)


def patch_xml(buf, a, b):
    sw = swapper(a, b)
    for c, typ, hsize, size in chunks(buf, u16(buf, 2), len(buf)):
        if typ == 0x0180:  # resource map: attribute name ids
            for o in range(c + hsize, c + size, 4):
                patch_u32(buf, o, sw)
        elif typ == 0x0102:  # start element: typed attribute values
            ext = c + hsize
            start, asize, count = u16(buf, ext + 8), u16(buf, ext + 10), u16(buf, ext + 12)
            for i in range(count):
                patch_value(buf, ext + start + asize * i + 12, sw)
        elif typ == 0x0104:  # CDATA
            patch_value(buf, c + hsize + 4, sw)


def patch_apk(path, a, b):
    tmp = path + '.tmp'
    with zipfile.ZipFile(path) as zin, zipfile.ZipFile(tmp, 'w') as zout:
        for info in zin.infolist():
            data = bytearray(zin.read(info))
            if info.filename == 'resources.arsc':
                patch_arsc(data, a, b)
            elif len(data) >= 8 and u16(data, 0) == 0x0003 and u16(data, 2) == 8:
                patch_xml(data, a, b)
            zout.writestr(info, bytes(data))
    os.replace(tmp, path)


def rewrite(path, fn):
    with open(path, encoding='utf-8') as f:
        text = f.read()
    new = fn(text)
    if new != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(new)


def main(argv):
    mode = argv[1]
    if mode == 'attr-byte':
        print(attr_byte(argv[2]))
        return
    a, b = int(argv[3], 16), int(argv[4], 16)
    if mode == 'res':
        for f in values_files(argv[2]):
            rewrite(f, lambda t: PUBLIC.sub(lambda m: swap_text(m.group(0), a, b), t))
    elif mode == 'out':
        work = argv[2]
        patch_apk(os.path.join(work, 'resources.ap_'), a, b)
        for f in [os.path.join(work, 'R.txt')] + glob.glob(os.path.join(work, 'r', '**', '*.java'), recursive=True):
            rewrite(f, lambda t: swap_text(t, a, b))
    else:
        sys.exit(__doc__)


if __name__ == '__main__':
    main(sys.argv)
