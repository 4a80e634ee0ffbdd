/*
 * Keeps one node per key for a sliding window of indexes that a subclass supplies, in a circular
 * doubly linked list behind a sentinel head, plus a HashMap from key to node. refresh marks every
 * node untouched, walks the window, creates nodes for new keys while calling requestAt, then evict
 * drops the nodes left untouched. Lookups and edits go through the map only and never change list
 * order.
 */
package com.melberen.common;

import java.util.HashMap;

public abstract class LinkedCache<K, V> {
    private final HashMap<K, CacheNode<K, V>> index;
    private final CacheNode<K, V> head = new CacheNode<>(null, (byte) 0);

    public abstract int getFirstIndex();

    public abstract int getLastIndex();

    public abstract K keyAt(int i);

    public abstract void requestAt(int i);

    public LinkedCache() {
        this.head.prev = this.head;
        this.head.next = this.head;
        this.index = new HashMap<>();
    }

    // Unlinks every node, or only the nodes not touched by the last refresh.
    private void evict(boolean removeAll) {
        CacheNode<K, V> node = this.head.next;
        // next is saved first because unlinking sets the node's own links to null.
        while (node != this.head) {
            CacheNode<K, V> next = node.next;
            if (removeAll || !node.touched) {
                this.index.remove(node.key);
                node.prev.next = node.next;
                node.next.prev = node.prev;
                node.prev = null;
                node.next = null;
            }
            node = next;
        }
    }

    public final V get(K key) {
        // Returns null both when the key is absent and when its node holds a null value.
        CacheNode<K, V> node = this.index.get(key);
        return node == null ? null : node.value;
    }

    public final CacheNode<K, V> getNode(K key) {
        return this.index.get(key);
    }

    public final boolean replace(K key, V value) {
        CacheNode<K, V> node = this.index.get(key);
        if (node == null) {
            return false;
        }
        node.value = value;
        return true;
    }

    public final void rekey(K fromKey, K toKey) {
        CacheNode<K, V> node = this.index.get(fromKey);
        if (node != null) {
            // The node keeps its list position and touched flag; only its map entry moves.
            this.index.remove(node.key);
            node.key = toKey;
            this.index.put(toKey, node);
        }
    }

    public final void clear() {
        evict(true);
        this.head.prev = this.head;
        this.head.next = this.head;
        this.index.clear();
    }

    public final void refresh() {
        CacheNode<K, V> node = this.head.next;
        while (node != this.head) {
            node.touched = false;
            node = node.next;
        }
        int first = getFirstIndex();
        int last = getLastIndex();
        // The window widens by one index on each side, but first is not lowered when it is 0 or
        // negative: first 5, last 8 walks indexes 4 to 9.
        if (first > 0) {
            first--;
        }
        for (int i = first; i <= last + 1; i++) {
            K key = keyAt(i);
            if (key != null) {
                CacheNode<K, V> keyNode = this.index.get(key);
                // requestAt runs once per key, when its node is first created; new nodes go to the
                // front.
                if (keyNode == null) {
                    requestAt(i);
                    keyNode = new CacheNode<>(key, (byte) 0);
                    this.index.put(key, keyNode);
                    keyNode.prev = this.head;
                    keyNode.next = this.head.next;
                    this.head.next.prev = keyNode;
                    this.head.next = keyNode;
                }
                keyNode.touched = true;
            }
        }
        evict(false);
    }
}
