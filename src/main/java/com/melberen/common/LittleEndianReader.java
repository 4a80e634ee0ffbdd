package com.melberen.common;

public final class LittleEndianReader {
    public static final int readInt(byte[] bArr, int i) {
        // Bytes 01 02 00 00 read as 513.
        return (bArr[i] & 255) | ((bArr[i + 1] & 255) << 8) | ((bArr[i + 2] & 255) << 16) | ((bArr[i + 3] & 255) << 24);
    }

    public static final float readFloat(byte[] bArr, int i) {
        return Float.intBitsToFloat(readInt(bArr, i));
    }

    public static final double readDouble(byte[] bArr, int i) {
        // The low word comes first; the mask stops its sign bit spreading into the high word.
        return Double.longBitsToDouble((((long) readInt(bArr, i + 4)) << 32) | (readInt(bArr, i) & 4294967295L));
    }
}
