/*
 * Decodes little-endian int, float and double values from a byte array at an offset.
 */
package com.melberen.common;

public final class LittleEndianReader {
    public static final int readInt(byte[] data, int offset) {
        // Masking with 255 stops sign extension: bytes 0x01, 0x02, 0x00, 0x00 give 513.
        return (data[offset] & 255) | ((data[offset + 1] & 255) << 8) | ((data[offset + 2] & 255) << 16) | ((data[offset + 3] & 255) << 24);
    }

    public static final float readFloat(byte[] data, int offset) {
        return Float.intBitsToFloat(readInt(data, offset));
    }

    public static final double readDouble(byte[] data, int offset) {
        // The low word comes first; masking it keeps a negative low int from filling the high 32
        // bits.
        return Double.longBitsToDouble((((long) readInt(data, offset + 4)) << 32) | (readInt(data, offset) & 4294967295L));
    }
}
