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
     * Reuses the first pooled buffer of at least size bytes; otherwise allocates size + 4096, so
     * 1000 gives 5096.
     */
    public final PooledBuffer obtain(int size) {
        synchronized (this) {
            this.obtainCount++;
            for (int slot = 0; slot < this.capacity; slot++) {
                PooledBuffer pooledBuffer = this.pool[slot];
                if (pooledBuffer != null && pooledBuffer.getData().length >= size) {
                    this.pool[slot] = null;
                    return pooledBuffer;
                }
            }
        }
        return new PooledBuffer(this, new byte[(size + 4096)]);
    }

    // Keeps the buffer in a free slot, or in place of the smallest pooled one if it is larger.
    protected final void release(PooledBuffer pooledBuffer) {
        synchronized (this) {
            this.releaseCount++;
            int smallest = Integer.MAX_VALUE;
            int target = 0;
            for (int slot = 0; slot < this.capacity; slot++) {
                if (this.pool[slot] == null) {
                    target = slot;
                    break;
                } else if (this.pool[slot].getData().length < smallest) {
                    target = slot;
                    smallest = this.pool[slot].getData().length;
                }
            }
            // Example: pooled sizes 5000, 8000 and 6000; releasing 7000 replaces 5000, while
            // releasing 4000 drops it.
            if (this.pool[target] == null || this.pool[target].getData().length < pooledBuffer.getData().length) {
                this.pool[target] = pooledBuffer;
            }
        }
    }
}
