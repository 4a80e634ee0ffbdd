/*
 * Entry in LinkedCache's circular doubly linked list: refresh sets touched for keys still in the
 * window, and eviction unlinks untouched nodes.
 */
package com.melberen.common;

public final class CacheNode<K, V> {
    K key;
    public Object tag;
    CacheNode<K, V> next;
    CacheNode<K, V> prev;
    boolean touched;
    public V value;

    private CacheNode(K key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    CacheNode(Object key, byte ignored) {
        this((K) key);
    }
}
