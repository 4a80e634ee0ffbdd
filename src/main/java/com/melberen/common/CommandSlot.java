/*
 * Out-parameter for CommandQueue.take: either a payload with slot -1, or a null payload with the
 * fired slot index.
 */
package com.melberen.common;

public final class CommandSlot {
    public Object payload;
    public int slot;
}
