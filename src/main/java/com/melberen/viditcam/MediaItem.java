/*
 * Empty final class with no fields or methods; only its type name is available.
 */
package com.melberen.viditcam;

public final class MediaItem {
}
