/*
 * Formats one byte as two lowercase hex digits, exposed as a Kotlin Function1 so joinToString can
 * apply it to each element.
 */
package adapters;

import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;

/**
 * 将字节转换为两位十六进制字符串（补零）。
 */
public final class ByteToHex extends Lambda implements Function1 {
    public static final ByteToHex INSTANCE = new ByteToHex();
    public ByteToHex() {
        super(1);
    }
    @NotNull
    public final CharSequence formatByte(byte b) {
        // %02x prints a Byte as unsigned, so -1 gives "ff" and 10 gives "0a".
        final String formatted = String.format("%02x", Arrays.copyOf(new Object[]{b}, 1));
        return formatted;
    }
    @Override
    public Object invoke(Object obj) {
        return formatByte(((Number) obj).byteValue());
    }
}
