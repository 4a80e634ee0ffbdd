/*
 * Single-method contract for handing an object back for reuse; PooledBuffer returns itself to its
 * BufferPool.
 */
package com.melberen.common;

public interface Recyclable {
    void recycle();
}
