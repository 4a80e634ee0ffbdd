package com.melberen.common;

public final class CacheNode<K, V> {
    K key;
    public Object tag;
    CacheNode<K, V> next;
    CacheNode<K, V> prev;
    boolean touched;
    public V value;

    private CacheNode(K k) {
        this.key = k;
    }

    @SuppressWarnings("unchecked")
    CacheNode(Object obj, byte b) {
        this((K) obj);
    }
}
