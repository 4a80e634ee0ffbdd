/*
 * Shows up to three rows of text, each made of an optional left part and an optional right part.
 * Callers set the parts with setLeftText and setRightText, then call updateText to join them into
 * one string and repaint. onDraw lays that string out to the view width, and onMeasure always
 * reserves room for three rows.
 */
package com.melberen.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class VideoTextView extends View {
	private final static int rowCount = 3;
	private String[] leftColumn = new String[rowCount];
	private String[] rightColumn = new String[rowCount];
	private StringBuilder text = new StringBuilder();
	private StaticLayout layout;
	private TextPaint paint;

	public VideoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public VideoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public VideoTextView(Context context) {
		super(context);
		initPaint();
	}

	private void initPaint() {
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(DisplayUtils.toPixels(getContext(), 14));
	}
	
	public final void clear() {
		for (int i = 0; i < rowCount; ++i) {
			leftColumn[i] = null;
	    	rightColumn[i] = null;
		}
	}
	
	public final void setLeftText(int i, String s) {
		leftColumn[i] = s;
	}

    /**
     * The column setters and clear do not repaint, so their changes appear only after this call.
     */
    public final void updateText() {
    	text.setLength(0);
    	boolean nonEmpty;
    	for (int i = 0; i < rowCount; ++i) {
    		nonEmpty = false;
    		if (leftColumn[i] != null) {
    			nonEmpty = true;
    			text.append(leftColumn[i]);
    			if (rightColumn[i] != null) {
    				text.append(' ');
    			}
    		}
    		if (rightColumn[i] != null) {
    			nonEmpty = true;
    			text.append(rightColumn[i]);
    		}
    		// A newline follows each non-empty row except the last, so empty rows collapse.
    		// Example: row 0 "A" and "B", row 1 empty and row 2 "C" give "A B\nC".
    		if (nonEmpty && (i + 1 < rowCount)) {
    			text.append('\n');
    		}
    	}
    	invalidate();
    }

	public final void setRightText(int i, String s) {
		rightColumn[i] = s;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
        // A new StaticLayout is built on every draw, wrapped to the current width with 1.2 line
        // spacing.
        layout = new StaticLayout(text.toString(), paint, getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, false);
        layout.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int defWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		Paint.FontMetrics fm = paint.getFontMetrics();
		int lh = (int) (fm.descent - fm.ascent + 0.5);
		// The height fits three lines plus two gaps of a fifth of a line. Example: a 20-pixel line
		// height gives a margin of 4 and a height of 20*3+4*2 = 68.
		int margin = (int) (0.20000005f * lh);
		setMeasuredDimension(defWidth, lh * rowCount + margin * (rowCount - 1));
	}
	
}
