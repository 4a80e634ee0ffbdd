/*
 * Builds user-visible labels from string resources, loading each resource string once into a
 * static field and reusing it on later calls.
 */
package com.melberen.viditcam.app;

import android.content.Context;

import com.melberen.viditcam.R;
import com.melberen.vdb.MediaEntry;

/**
 * Shared display label helpers cached after first access.
 */
public final class DisplayLabels {

    /**
     * The cached texts are never reloaded, so later calls keep the first loaded text even if
     * resources change.
     */
    private static String sFormatNumber;
    private static String sClipsFormat;
    private static String sEmptyText;

    public static String getEmptyListText(Context context) {
        if (sEmptyText == null) {
            sEmptyText = context.getResources().getString(R.string.info_empty_list);
        }
        return sEmptyText;
    }

    public static String formatPlaylistName(Context context, int number) {
        if (sFormatNumber == null) {
            sFormatNumber = context.getResources().getString(R.string.sel_playlist);
        }
        // Numbers are shown one-based: the label is the resource text, a space and number + 1, so
        // index 0 shows as 1.
        return sFormatNumber + " " + Integer.toString(number + 1);
    }

    public static String formatClipCount(Context context, MediaEntry entry) {
        if (sClipsFormat == null) {
            sClipsFormat = context.getResources().getString(R.string.info_num_clips);
        }
        // The count is appended with no separator, so any spacing must be part of the resource
        // text.
        return sClipsFormat + entry.count;
    }
}
