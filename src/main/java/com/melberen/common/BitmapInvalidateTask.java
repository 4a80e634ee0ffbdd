/*
 * Runnable that calls invalidate on its MjpegBitmap whenever run, so a redraw can be posted to a
 * handler.
 */
package com.melberen.common;

final class BitmapInvalidateTask implements Runnable {
    final MjpegBitmap bitmap;

    BitmapInvalidateTask(MjpegBitmap bmp) {
        this.bitmap = bmp;
    }

    @Override
    public final void run() {
        this.bitmap.invalidate();
    }
}
