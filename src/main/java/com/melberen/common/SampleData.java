/*
 * Groups x and y sample arrays with their StreamParams and timestamp; count comes from xValues
 * alone, and both arrays are stored as given, not copied.
 */
package com.melberen.common;

import com.melberen.vdb.StreamParams;

public final class SampleData {
    public final int count;
    public final StreamParams source;
    public final long timestamp;
    public final double[] xValues;
    public final double[] yValues;

    public SampleData(StreamParams params, double[] xVals, double[] yVals, long timestamp) {
        this.source = params;
        this.xValues = xVals;
        this.yValues = yVals;
        this.count = xVals.length;
        this.timestamp = timestamp;
    }
}
