/*
 * Runs one background thread that turns image bytes into bitmaps, optionally downsampled toward a
 * requested size and with rounded corners. The thread then hands each result to that request's
 * callback. submit may be called from any thread: it appends to a FIFO queue guarded by this
 * object's monitor, and the worker blocks in take until a request arrives. The caller must start
 * the thread. An interrupt ends the loop.
 */
package com.melberen.vdb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.LinkedList;

public final class PosterDecoder extends Thread {

	/**
	 * Reused across requests and touched only by the worker thread, so the fields it carries
	 * between decodes must be reset each time.
	 */
	private final BitmapFactory.Options options = new BitmapFactory.Options();
	private LinkedList<DecodeRequest> queue;
	/**
	 * Set by the worker just before it waits, so enqueue notifies only when someone is actually
	 * waiting.
	 */
	private boolean waiting;

	public PosterDecoder() {
		super("PosterDecoder");
		this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		this.options.inMutable = true;

		this.queue = new LinkedList<DecodeRequest>();
	}

	// worker thread
	private synchronized DecodeRequest take() throws InterruptedException {
		// Looping rather than testing once guards against spurious wakeups and against an empty
		// queue after notify.
		while (this.queue.size() <= 0) {
			this.waiting = true;
			this.wait();
		}
		return this.queue.removeFirst();
	}

	private synchronized void enqueue(DecodeRequest req) {
		this.queue.addLast(req);
		// Clearing the flag means later submits skip notifyAll until the worker waits again.
		if (this.waiting) {
			this.waiting = false;
			this.notifyAll();
		}
	}
	
	public final void submit(byte[] data, int DesiredWidth, int DesiredHeight, int RoundingRadius, Object tag, DecodeCallback callback) {
		this.enqueue(new DecodeRequest(data, DesiredWidth, DesiredHeight, RoundingRadius, tag, callback));
	}

	@Override
	public final void run() {
		try {
			while (!interrupted()) {
				DecodeRequest JobRequest = this.take();
				// decode
				final byte[] data = JobRequest.data;
				final int DesiredWidth = JobRequest.width;
				final int DesiredHeight = JobRequest.height;
				// Reset because the previous request may have left a larger sample size in the
				// shared options.
				options.inSampleSize = 1;
				if (DesiredWidth > 0 && DesiredHeight > 0) {
					// Bounds-only pass fills outWidth and outHeight without allocating pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(data, 0, data.length, options);
					options.inJustDecodeBounds = false;
					int DecodedWidth = options.outWidth;
					int DecodedHeight = options.outHeight;
					int iSize = 1; int iSample = 1;
					// Keeps doubling until both requested sides times the sample exceed the image,
					// then uses the previous power of two. For a 1000x800 image and 200x150
					// request, samples 1, 2 and 4 pass and 8 breaks, so the image decodes at
					// 250x200.
					while (true) {
						if (DesiredWidth * iSample > DecodedWidth
							&& DesiredHeight * iSample > DecodedHeight)
							break;

						iSize = iSample;
						iSample <<= 1;
					}
					options.inSampleSize = iSize;
				}
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, this.options);
				// round corner
				// Bytes that do not decode give a null bitmap, which goes to the callback unrounded.
				if (bitmap != null && JobRequest.radius > 0) {
					int radius = JobRequest.radius;
					int w = bitmap.getWidth();
					int h = bitmap.getHeight();
			
					// The copy uses the decoded bitmap's own size, so corners are rounded at the
					// downsampled scale.
					Bitmap background = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(background);
					Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			
					canvas.drawARGB(0, 0, 0, 0);
					paint.setColor(Color.BLACK);
					// Opaque rounded rectangle acts as the mask; the cleared corners outside it
					// stay transparent.
					canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
			
					// SRC_IN draws source pixels only where the mask is opaque, cutting the
					// corners off the image.
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(bitmap, null, new Rect(0, 0, w, h), paint);
					// The unrounded bitmap is recycled once copied, so only the masked copy
					// reaches the callback.
					bitmap.recycle();
					bitmap = background;
				}
				// With no callback the decoded bitmap is simply dropped.
				if (JobRequest.callback != null) {
					JobRequest.callback.onDecoded(bitmap, JobRequest.tag);
				}
			}
		} catch (InterruptedException e) {}
	}
}
