#!/usr/bin/env python3
"""Jetifier for Maven: rewrites the support-library names in .class files to androidx/material.

usage: jetify.py FILE.class|DIR ...   (rewrites in place; an unchanged file is not written)

Only the CONSTANT_Utf8 entries of the constant pool change (class names, descriptors, signatures);
every other byte stays as it was. The table holds the names that the AARs we jetify use (SmartRefreshLayout
2.x: the kernel, the classics header/footer, drawable-paint); a support name missing from it is reported and left alone.
"""
import os
import re
import struct
import sys

MAP = {
    'android/support/annotation/ColorInt': 'androidx/annotation/ColorInt',
    'android/support/annotation/ColorRes': 'androidx/annotation/ColorRes',
    'android/support/annotation/DrawableRes': 'androidx/annotation/DrawableRes',
    'android/support/annotation/FloatRange': 'androidx/annotation/FloatRange',
    'android/support/annotation/IdRes': 'androidx/annotation/IdRes',
    'android/support/annotation/NonNull': 'androidx/annotation/NonNull',
    'android/support/annotation/Nullable': 'androidx/annotation/Nullable',
    'android/support/annotation/RestrictTo': 'androidx/annotation/RestrictTo',
    'android/support/design/widget/AppBarLayout': 'com/google/android/material/appbar/AppBarLayout',
    'android/support/design/widget/CoordinatorLayout': 'androidx/coordinatorlayout/widget/CoordinatorLayout',
    'android/support/v4/app/Fragment': 'androidx/fragment/app/Fragment',
    'android/support/v4/app/FragmentActivity': 'androidx/fragment/app/FragmentActivity',
    'android/support/v4/app/FragmentManager': 'androidx/fragment/app/FragmentManager',
    'android/support/v4/content/ContextCompat': 'androidx/core/content/ContextCompat',
    'android/support/v4/view/NestedScrollingChild': 'androidx/core/view/NestedScrollingChild',
    'android/support/v4/view/NestedScrollingChildHelper': 'androidx/core/view/NestedScrollingChildHelper',
    'android/support/v4/view/NestedScrollingParent': 'androidx/core/view/NestedScrollingParent',
    'android/support/v4/view/NestedScrollingParentHelper': 'androidx/core/view/NestedScrollingParentHelper',
    'android/support/v4/view/ScrollingView': 'androidx/core/view/ScrollingView',
    'android/support/v4/view/ViewCompat': 'androidx/core/view/ViewCompat',
    'android/support/v4/view/ViewPager': 'androidx/viewpager/widget/ViewPager',
    'android/support/v4/widget/NestedScrollView': 'androidx/core/widget/NestedScrollView',
    'android/support/v7/widget/RecyclerView': 'androidx/recyclerview/widget/RecyclerView',
}
NAME = re.compile(rb'android/support/[\w/$]+')
# constant pool entry sizes after the tag (Utf8 = 1 is read apart); Long and Double take two slots
SIZE = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
missing = set()


def rename(m):
    name = m.group().decode()
    outer, dollar, inner = name.partition('$')  # inner classes follow their outer class
    if outer in MAP:
        return (MAP[outer] + dollar + inner).encode()
    missing.add(name)
    return m.group()


def jetify(data):
    if data[:4] != b'\xca\xfe\xba\xbe':
        raise ValueError('not a class file')
    count = struct.unpack_from('>H', data, 8)[0]
    out, pos, i = [data[:10]], 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack_from('>H', data, pos + 1)[0]
            s = data[pos + 3:pos + 3 + n]
            t = NAME.sub(rename, s)
            out.append(data[pos:pos + 3] if t == s else b'\x01' + struct.pack('>H', len(t)))
            out.append(t)
            pos += 3 + n
        else:
            out.append(data[pos:pos + 1 + SIZE[tag]])
            pos += 1 + SIZE[tag]
            i += tag in (5, 6)
        i += 1
    out.append(data[pos:])
    return b''.join(out)


def main(paths):
    changed = 0
    for top in paths:
        files = [top] if os.path.isfile(top) else [
            os.path.join(d, f) for d, _, fs in os.walk(top) for f in fs if f.endswith('.class')]
        for f in files:
            with open(f, 'rb') as fh:
                data = fh.read()
            new = jetify(data)
            if new != data:
                with open(f, 'wb') as fh:
                    fh.write(new)
                changed += 1
    for name in sorted(missing):
        print('jetify: no androidx name for ' + name, file=sys.stderr)
    print('jetify: %d class files rewritten' % changed)


if __name__ == '__main__':
    main(sys.argv[1:])
