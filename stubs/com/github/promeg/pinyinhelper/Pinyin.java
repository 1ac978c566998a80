// Stand-in for TinyPinyin's Pinyin (com.github.promeg:tinypinyin, not served). It has no Han-to-pinyin table: every character, Han or not, comes back as it is, joined by the separator.
package com.github.promeg.pinyinhelper;

public final class Pinyin {
    private Pinyin() {
    }

    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        StringBuilder result = new StringBuilder(str.length() * 2);
        int i = 0;
        while (i < str.length()) {
            int codePoint = str.codePointAt(i);
            if (i > 0 && separator != null) {
                result.append(separator);
            }
            result.appendCodePoint(codePoint);
            i += Character.charCount(codePoint);
        }
        return result.toString();
    }
}
