package com.melberen.common;

public final class BufferPool {
    private final int capacity;
    int obtainCount;
    private final PooledBuffer[] pool = new PooledBuffer[3];
    int releaseCount;

    public BufferPool() {
        this.capacity = 3;
    }

    /**
     * Reuses the first pooled buffer of at least i bytes; otherwise allocates i + 4096, so 1000
     * gives 5096.
     */
    public final PooledBuffer obtain(int i) {
        synchronized (this) {
            this.obtainCount++;
            for (int i2 = 0; i2 < this.capacity; i2++) {
                PooledBuffer pooledBuffer = this.pool[i2];
                if (pooledBuffer != null && pooledBuffer.getData().length >= i) {
                    this.pool[i2] = null;
                    return pooledBuffer;
                }
            }
        }
        return new PooledBuffer(this, new byte[(i + 4096)]);
    }

    // Keeps the buffer in a free slot, or in place of the smallest pooled one if it is larger.
    protected final void release(PooledBuffer pooledBuffer) {
        synchronized (this) {
            this.releaseCount++;
            int i2 = Integer.MAX_VALUE;
            int i3 = 0;
            for (int i4 = 0; i4 < this.capacity; i4++) {
                if (this.pool[i4] == null) {
                    i3 = i4;
                    break;
                } else if (this.pool[i4].getData().length < i2) {
                    i3 = i4;
                    i2 = this.pool[i4].getData().length;
                }
            }
            // Example: pooled sizes 5000, 8000 and 6000; releasing 7000 replaces 5000, while
            // releasing 4000 drops it.
            if (this.pool[i3] == null || this.pool[i3].getData().length < pooledBuffer.getData().length) {
                this.pool[i3] = pooledBuffer;
            }
        }
    }
}
