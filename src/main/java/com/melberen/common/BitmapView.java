/*
 * A View that draws one Bitmap through a ZoomPanController and turns gestures into zoom, pan,
 * fling and tap actions. initView builds the controller and a GestureDetector. Touches go to the
 * normal View dispatch first and then to the controller. Drawing, layout updates and the
 * background colour are all handed to the controller. A PlaybackListener, once set, hears clicks
 * and zoom toggles.
 */
package com.melberen.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class BitmapView extends View {
    private Bitmap bitmap;
    PlaybackListener listener;
	ZoomPanController controller;
	private GestureDetector gestureDetector;

    public BitmapView(Context context) {
        super(context);
        initView();
    }

    public BitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BitmapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    // handlers called from the gesture listener
    static boolean handleToggleZoom(BitmapView view) {
        // The listener hears onZoomToggled only when toggleZoom returns true. Each handler returns
        // true, so the gesture counts as consumed.
        if (view.controller.toggleZoom() && (view.listener != null)) {
            view.listener.onZoomToggled();
        }
        return true;
    }

    static boolean handleScroll(BitmapView view, float x, float y) {
        view.controller.scrollBy(x, y);
        return true;
    }

    static boolean handleTap(BitmapView view, MotionEvent event) {
        // A tap while zoomed goes to the controller and reports onZoomedClick; otherwise it is a
        // plain onClick. Either call is skipped while no listener is set.
        if (view.controller.isZoomed()) {
            view.controller.onTap(event);
            if (view.listener != null) {
                view.listener.onZoomedClick();
            }
        } else if (view.listener != null) {
            view.listener.onClick();
        }
        return true;
    }

    static boolean handleFling(BitmapView view, float x, float y) {
        view.controller.fling(x, y);
        return true;
    }

private void initView() {
        
        // Every constructor runs this, so the controller exists before any touch, draw or layout
        // reaches the view; the other methods use it without a null check.
        controller = new BitmapViewInvalidator(this, this);
        gestureDetector = new GestureDetector(
                getContext(),
                new BitmapGestureListener(this));
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setMode(int mode) {
        controller.setSampleSize(mode);
    }

    public final void zoomAt(int top, int bottom, float scale) {
    	controller.zoom(top, bottom, scale);
    }

    public final void setRegion(int width, int height, Rect rect) {
    	controller.layoutFor(width, height, rect);
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing the bitmap calls cancelAnimations before the redraw; setting a non-null bitmap
        // leaves any running ones alone.
        if (bitmap == null) {
        	controller.cancelAnimations();
        }
        invalidate();
    }

    public final void computeDisplayRect(Rect rect) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // without a bitmap assume a 16:9 frame as wide as the view
        int bmpWidth;
        int bmpHeight;
        // Example: a 1080-wide view with no bitmap gets an assumed 1080 by 607 frame, since
        // 1080*9/16 uses integer division.
        if (bitmap == null) {
            bmpWidth = viewWidth;
            bmpHeight = viewWidth * 9 / 16;
        } else {
            bmpWidth = bitmap.getWidth();
            bmpHeight = bitmap.getHeight();
        }
        ZoomPanController.fitInside(bmpWidth, bmpHeight, viewWidth, viewHeight, rect);
        // Whatever origin fitInside produced, the offset moves the rect to (0,0), so only the
        // fitted width and height remain.
        rect.offset(-rect.left, -rect.top);
    }
    

    public final void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public final void setFrame(boolean hasFrame, Rect frame, int alpha) {
    	controller.setClip(hasFrame, frame, alpha);
    }

    public final Rect getDisplayRect() {
        return controller.getDisplayRect();
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        // The controller sees every event together with whether normal dispatch handled it, and
        // the result is the OR of both.
        handled |= controller.handleTouch(event, handled, gestureDetector);
        return handled;
    }

	@Override
	protected void onDraw(Canvas canvas) {
		controller.draw(canvas, bitmap, null);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout may have changed the view size, so the controller rebuilds its display rect.
        controller.recomputeDisplayRect();
	}

	@Override
	public void setBackgroundColor(int color) {
		// The colour goes only to the controller; super is not called, so the View's own
		// background is left unchanged.
		controller.setBackgroundColor(color);
	}

	

    
    
}
