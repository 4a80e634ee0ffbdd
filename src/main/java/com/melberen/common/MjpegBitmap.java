package com.melberen.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.net.InetSocketAddress;

/**
 * MJPEG Bitmap view
 */
public class MjpegBitmap extends View {
	/**
	 * setDrawable accepts positions 0 to 3 only; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final int maxDrawables = 4;
	private Drawable[] drawables = new Drawable[maxDrawables];
	Handler handler;
	ZoomPanController controller;
	private MjpegClient client;
	MjpegPlaybackListener listener;
	private GestureDetector gestureDetector;
	
	// task for bitmap invalidation 
	final Runnable refreshTask = new BitmapInvalidateTask(this);
		
	/**
	 * constructor
	 * @param context the context
	 */
	public MjpegBitmap(Context context) {
		super(context);
		initView();
	}

	/**
	 * constructor
	 * @param context the context
	 * @param attrs attributes set
	 */
	public MjpegBitmap(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * constructor
	 * @param context the context
	 * @param attrs attributes set
	 * @param defStyle style
	 */
	public MjpegBitmap(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	// handlers called from the gesture listener
	static void handleScroll(MjpegBitmap view, float x, float y) {
		view.controller.scrollBy(x, y);
	}

	/**
	 * A tap while not zoomed with no listener does nothing.
	 */
	static void handleTap(MjpegBitmap view, MotionEvent event) {
		if (view.controller.isZoomed()) {
			view.controller.onTap(event);
		} else if (view.listener != null) {
			view.listener.onClick();
		}
	}
	
	private void initView() {
		// The view stays hidden until start() and is hidden again by stop().
		setVisibility(View.INVISIBLE);
		// The Handler is bound to the looper of the thread that builds the view.
		handler = new Handler();
		
		client = new MjpegClientImpl(this);
		controller = new MjpegViewInvalidator(this, this);
		gestureDetector = new GestureDetector(
				getContext(),
				new MjpegGestureListener(this));
	}

	static void handleFling(MjpegBitmap view, float x, float y) {
		view.controller.fling(x, y);
	}

	static void handleToggleZoom(MjpegBitmap view) {
		view.controller.toggleZoom();
	}
	
	/**
	 * stop playback
	 */
	public final void stop() {
		client.stop();
		setVisibility(View.INVISIBLE);
	}
	
	/**
	 * zoom 
	 * @param scale the scale
	 */
	public final void zoom(float scale) {
		// Zoom is always anchored at 0,0.
		controller.zoom(0, 0, scale);
	}
	
	/**
	 * set display mode
	 * @param mode the mode
	 */
	public final void setMode(int mode) {
		this.controller.setSampleSize(mode);
	}

	/**
	 * set drawable
	 * @param pos postion
	 * @param drawable drawable
	 */
	public final void setDrawable(int pos, Drawable drawable) {
		drawables[pos] = drawable;
	}
	
	/**
	 * start play
	 * @param address the stream address
	 * @param listener the callback listener 
	 */
	public final void start(InetSocketAddress address, MjpegPlaybackListener listener) {
		// The new listener replaces any earlier one; stop() does not clear it.
		this.listener = listener;
		setVisibility(View.VISIBLE);
		client.start(address);		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		handled |= controller.handleTouch(event, handled, gestureDetector);
		return handled;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// With no frame yet, the controller is given a null bitmap and still draws the drawables.
		BitmapEntry entry = client.getEntry(null);
		controller.draw(canvas, (entry != null) ? entry.getBitmap() : null, drawables);
	}
	
	@Override
	public void setBackgroundColor(int color) {
		controller.setBackgroundColor(color);
	}

}
