/*
 * Swaps the button's image according to its own state. Touch events set pressed, setHighlighted
 * sets highlighted, and each change calls refreshImage, which shows the pressed resource while
 * either flag is on and the normal one otherwise.
 */
package com.melberen.viditcam.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * An ImageButton with two images, the normal one and the one shown while pressed, and a highlighted
 * state that keeps the second image (and the selected state) on. Until setImageResources is called
 * the image from the layout stays.
 */
public class ViditImageButton extends ImageButton {
    private int normalResId;
    private int pressedResId;
    private boolean pressed;
    private boolean highlighted;

    public ViditImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ButtonTouchListener is set in the constructor, so every instance, including one
        // inflated from a layout, gets one.
        setOnTouchListener(new ButtonTouchListener());
    }

    public final void setImageResources(int normal, int pressed) {
        normalResId = normal;
        pressedResId = pressed;
        refreshImage();
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        setSelected(highlighted);
        refreshImage();
    }

    /**
     * A down shows the pressed image; an up or a cancel brings the normal one back.
     */
    static void handleTouch(ViditImageButton v, MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            v.pressed = true;
            v.refreshImage();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            v.pressed = false;
            v.refreshImage();
            break;
        default:
            break;
        }
    }

    private void refreshImage() {
        final int resId = (pressed || highlighted) ? pressedResId : normalResId;
        // A zero id means no resource was given, so the current image stays. With only the normal
        // id set, a press leaves the normal image on screen.
        if (resId != 0) {
            setImageResource(resId);
        }
    }
}
