/*
 * Byte array owned by the BufferPool that made it; after recycle the pool may give the same array
 * to a later obtain, so the holder must stop using it.
 */
package com.melberen.common;

public final class PooledBuffer implements Recyclable {
    protected BufferPool pool;
    protected byte[] data;

    protected PooledBuffer(BufferPool bufferPool, byte[] data) {
        this.pool = bufferPool;
        this.data = data;
    }

    @Override
    public final void recycle() {
        this.pool.release(this);
    }

    public final byte[] getData() {
        return this.data;
    }
}
