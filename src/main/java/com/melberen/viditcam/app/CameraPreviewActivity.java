/*
 * Shows a camera's live MJPEG preview full screen and lets the user start and stop recording on
 * the camera from it. onStarted takes the camera from the intent, registers the listener, opens
 * the stream from the camera's preview address and asks the camera client to activate and report
 * status and capacity; a camera without an address finishes the activity. refreshStatus turns the
 * session's StateHolder into the record text, record button, duration timer and overlay
 * indicators. initData must run before setupLayout, which adds the view it created, and onStopped
 * cancels the timer, stops the stream and drops the listener.
 */
package com.melberen.viditcam.app;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melberen.ccam.Camera;
import com.melberen.ccam.SessionListener;
import com.melberen.ccam.StateHolder;
import com.melberen.common.DelayedAction;
import com.melberen.common.MjpegBitmap;
import com.melberen.common.TimeFormatUtils;
import com.melberen.viditcam.R;
import com.melberen.viditcam.dialogs.BaseDialog;

import java.net.InetSocketAddress;

public class CameraPreviewActivity extends BaseActivity {

    private MjpegBitmap mjpegView;
    private FrameLayout mjpegHolder;
    ImageButton videoButton;
    ImageButton setupButton;
    private ViditImageButton recordButton;
    /**
     * Null whenever no camera is attached; updateRecordTimer and the preview callbacks test it
     * before using it.
     */
    Camera session;
    /**
     * One listener instance for the activity's life, so detachSession removes the same object that
     * onStarted added.
     */
    private final SessionListener sessionListener = new CameraPreviewListener(this);
    private DelayedAction recordTimer; // drives the record duration display
    private TextView recordStateText;
    /**
     * Set to true by setupLayout in landscape; toggleControls flips it in any orientation.
     */
    boolean controlsVisible; // is video controls visible in landscape

    /**
     * Slot 0 holds the loop icon, 1 the mic-off icon and 2 the battery icon, as refreshStatus uses
     * them.
     */
    private void hideIndicator(int index) {
        mjpegView.setDrawable(index, null);
    }

    private void showIndicator(int index, int resId) {
        final Drawable drawable = getResources().getDrawable(resId);
        mjpegView.setDrawable(index, drawable);
    }

    /**
     * Code 0 shows nothing; codes 1 to 3 get their own message and any other value the generic
     * one.
     */
    final void showRecordError(int error) {
        int msgId = 0;
        switch (error) {
        case 0:
            break;
        case 1:
            msgId = R.string.msg_record_error_no_card;
            break;
        case 2:
            msgId = R.string.msg_record_error_card_full;
            break;
        case 3:
            msgId = R.string.msg_record_error_card_error;
            break;
        default:
            msgId = R.string.msg_record_error;
            break;
        }
        if (msgId != 0) {
            final BaseDialog dialog = new BaseDialog(this);
            dialog.setMessage(msgId);
            dialog.setButtonMode(3);
            dialog.show();
        }
    }

    /**
     * Only landscape changes the video and setup buttons; the record button is refreshed either
     * way because its visibility also depends on the flag.
     */
    final void toggleControls() {
        controlsVisible = !controlsVisible;
        if (isLandscape()) {
            if (controlsVisible) {
                videoButton.setVisibility(View.VISIBLE);
                setupButton.setVisibility(View.VISIBLE);
            } else {
                videoButton.setVisibility(View.GONE);
                setupButton.setVisibility(View.GONE);
            }
        }
        updateRecordButton();
    }

    /**
     * A tap in mode 3 stops recording and a tap in mode 0 starts it; every other mode ignores the
     * tap.
     */
    final void toggleRecord() {
        final StateHolder holder = Camera.stateOf(session);
        if (holder.mode == 3) {
            session.getClient().stopRecording();
        } else if (holder.mode == 0) {
            session.getClient().startRecording();
        }
    }

    final void detachSession() {
        if (session != null) {
            session.removeListener(sessionListener);
            session = null;
        }
    }

    // update record duration display; timer state 0 = not started, 1 = waiting for duration, 2 = duration known
    final void updateRecordTimer() {
        // Returning here skips postDelayed, so the ticking chain ends once the camera is detached.
        if (session == null) {
            return;
        }
        final StateHolder holder = session.getState();
        final int mode = holder.mode;
        if (mode == 3) {
            final int timer = recordTimer.state;
            if (timer == 0) {
                // initially, we don't know real record duration
                holder.recordDuration = -2;
                // Cleared before the request so that only a reply arriving after it can move the
                // timer from state 1 to state 2.
                holder.changed = false;
                session.getClient().requestStatus();
                recordTimer.state = 1;
            } else {
                if (timer == 1 && holder.changed) {
                    // new record duration has arrived
                    recordTimer.state = 2;
                }
            }
            //
            if (recordTimer.state == 2) {
                // real record duration
                final long n = SystemClock.uptimeMillis();
                final long t = n - holder.timestamp;
                // Base seconds from the last status reply plus whole seconds since it arrived,
                // truncated; duration 65 stamped 2500 ms ago shows 67. The timestamp must come from
                // the uptimeMillis clock.
                final int i = holder.recordDuration + (int) (t / 1000);
                final String s = TimeFormatUtils.formatDuration(i);
                recordStateText.setText(s);
            } else {
                // initially, we show record duration as zero
                final String s = TimeFormatUtils.formatDuration(0);
                recordStateText.setText(s);
            }
            // Reschedules itself only while mode stays 3.
            recordTimer.postDelayed(1000); // update every second
        } else {
            // Resetting to 0 makes the next recording request a fresh duration instead of reusing
            // the old base.
            recordTimer.state = 0;
            recordTimer.cancel(); // stop timer
        }
    }

    final void updateRecordButton() {
        // True means hidden: in landscape with controls off, the record button is GONE, otherwise
        // VISIBLE.
        final boolean visible = isLandscape() && !controlsVisible;
        final int visibility = visible ? View.GONE : View.VISIBLE;

        final StateHolder holder = Camera.stateOf(session);
        // Modes 1 and 2 leave the button's image and visibility as they were; unknown modes hide
        // it.
        switch (holder.mode) {
        case 0: {
            recordButton.setImageResources(R.drawable.start_record, R.drawable.start_record_pressed);
            recordButton.setVisibility(visibility);
            break;
        }
        case 1:
        case 2: {
            break;
        }
        case 3: {
            recordButton.setImageResources(R.drawable.stop_record, R.drawable.stop_record_pressed);
            recordButton.setVisibility(visibility);
            break;
        }
        default: {
            recordButton.setVisibility(View.GONE);
            break;
        }
        }
    }

    @SuppressWarnings("deprecation")
    final void refreshStatus() {
        final StateHolder holder = Camera.stateOf(session);

        // Mode 3 sets no text, because updateRecordTimer, called below, writes the running
        // duration there.
        switch (holder.mode) {
        case 0: {
            recordStateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            recordStateText.setText("");
            break;
        }
        case 1: {
            recordStateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            recordStateText.setText(R.string.info_stop_recording);
            break;
        }
        case 3: {
            recordStateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.recording, 0, 0, 0);
            break;
        }
        case 2: {
            recordStateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            recordStateText.setText(R.string.info_start_recording);
            break;
        }
        default: {
            recordStateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            recordStateText.setText("");
            break;
        }
        }

        // Runs after the text is set so that, in mode 3, the timer's duration replaces whatever
        // text was left.
        updateRecordButton();
        updateRecordTimer();

        // loop indicator
        if (holder.recordFlags > 0 && (holder.recordFlags & 0x02) != 0) {
            showIndicator(0, R.drawable.loop);
        } else {
            hideIndicator(0);
        }

        // mic indicator
        if (holder.width > 0 && holder.width == 1) {
            showIndicator(1, R.drawable.mic_off);
        } else {
            hideIndicator(1);
        }

        // battery indicator
        if (holder.batteryLevel <= 0) {
            hideIndicator(2);
        } else if (holder.batteryLevel < 25) {
            showIndicator(2, R.drawable.battery_low);
        } else if (holder.batteryLevel < 50) {
            showIndicator(2, R.drawable.battery_25);
        } else if (holder.batteryLevel < 75) {
            showIndicator(2, R.drawable.battery_50);
        } else if (holder.batteryLevel < 100) {
            showIndicator(2, R.drawable.battery_75);
        } else {
            showIndicator(2, R.drawable.battery_full);
        }
    }

    final void finishPreview() {
        finish();
        // Reports the finish to ThisApp after finish() has been requested.
        ThisApp.onActivityFinished(this, true);
    }

    // Called on the MJPEG client's thread at the first frame; the view refreshes itself with each
    // frame, so there is nothing to do here.
    final void onPreviewStart() {
    }

    // A stream that played and then ended by itself is opened again while the camera is attached.
    final void onPreviewStop() {
        if (session != null) {
            // Each restart gets a new status listener tied to this activity.
            mjpegView.start(session.getPreviewAddress(), new PreviewStatusListener(this));
        }
    }

    // A stream that could not be opened closes the preview, like a camera without an address.
    final void onPreviewExit() {
        // Does nothing once detachSession has run, so a stream that fails during teardown does not
        // finish the activity again.
        if (session != null) {
            finishPreview();
        }
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_camera_preview);
    }

    @SuppressLint("InflateParams")
    @Override
    protected final void initData() {
        // Inflated with no parent, so the view has no layout params of its own.
        mjpegView = (MjpegBitmap) getLayoutInflater().inflate(R.layout.group_camera_preview, null);
        // Gives it FrameLayout params, which are MarginLayoutParams, so the cast in setupLayout
        // works; the zero size is replaced there with MATCH_PARENT.
        mjpegView.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        recordTimer = new PreviewUpdateTimer(this);
    }

    @Override
    protected final void onStarted() {
        session = getCameraFromIntent();
        if (session != null) {
            // A null address counts as no camera: the session is dropped and the activity finishes
            // below.
            final InetSocketAddress ip = session.getPreviewAddress();
            if (ip == null) {
                session = null;
            } else {
                // The listener is added before the client requests, so their replies reach it.
                session.addListener(sessionListener);
                mjpegView.start(ip, new PreviewStatusListener(this));
                session.getClient().activate();
                session.getClient().requestStatus();
                session.getClient().requestCapacity();
            }
        }
        if (session == null) {
            finishPreview();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch events go through normal dispatch and its result is returned as is; the branches
        // below change nothing.
        final boolean ret = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // do nothing
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (isLandscape()) {
                if (controlsVisible) {
                } else {
                }
            }
        }
        return ret;
    }

    @Override
    protected final void onStopped() {
        if (recordTimer != null) {
            // Stops any pending tick before the session is dropped.
            recordTimer.cancel();
        }
        mjpegView.stop();
        detachSession();
    }

    @Override
    protected final void releaseViews() {
        // A view can have only one parent, so the preview view is removed here before setupLayout
        // adds it to a new holder.
        mjpegHolder.removeAllViews();
    }

    @SuppressLint("InlinedApi")
    @Override
    protected final void setupLayout() {
        if (isLandscape()) {
            // Landscape starts with the video and setup buttons showing.
            controlsVisible = true;
        }

        mjpegHolder = (FrameLayout) findViewById(R.id.mjpegViewHolder);
        {
            final View view = mjpegView;
            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(lp);
            mjpegHolder.addView(view);
        }
        {
            // camera video
            videoButton = (ImageButton) findViewById(R.id.btnVideo);
            videoButton.setOnClickListener(new PreviewVideoClickListener(this));

            // our record video button
            recordButton = (ViditImageButton) findViewById(R.id.imageButton1);
            recordButton.setOnClickListener(new PreviewClickListener(this));
            recordButton.setVisibility(View.VISIBLE);
        }

        {
            // camera setup
            setupButton = (ImageButton) findViewById(R.id.btnSetup);
            setupButton.setOnClickListener(new PreviewSetupClickListener(this));
        }

        {
            // record info
            final View v = findViewById(R.id.recordState1);
            recordStateText = (TextView) v.findViewById(R.id.textView1);
        }

        // MJPEG zoom
        if (isLandscape()) {
            mjpegView.zoom(2.0f);
        } else {
            mjpegView.zoom(-1.0f);
        }

        applyFullscreen();

        // place the record button on the side matching the rotation
        final WindowManager wm = getWindowManager();
        final Display display = wm.getDefaultDisplay();
        final int rotation = display.getRotation();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recordButton.getLayoutParams();
        // Rotation 90 puts the record button on the right edge and 270 on the left; other
        // rotations keep the layout's own rules.
        switch (rotation) {
        case Surface.ROTATION_90: // Landscape
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            try {
                lp.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            } catch (Exception e) {
                // start/end rules may be unsupported
            }
            break;

        case Surface.ROTATION_270: // Landscape Inverted
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            try {
                lp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
            } catch (Exception e) {
                // start/end rules may be unsupported
            }
            break;

        default:
            break;
        }
        // Set back on the button so the changed rules take effect.
        recordButton.setLayoutParams(lp);
    }

    @Override
    protected final void refreshLayout() {
        // Portrait uses mode 3 on the preview background color, any other orientation mode 4 on
        // opaque black; refreshStatus then redraws the status for the current layout.
        if (isPortrait()) {
            mjpegView.setMode(3);
            mjpegView.setBackgroundColor(getResources().getColor(R.color.previewBackground));
        } else {
            mjpegView.setMode(4);
            mjpegView.setBackgroundColor(0xFF000000);
        }
        refreshStatus();
    }

    @Override
    public void onBackPressed() {
        finishPreview();
    }

    @Override
    public void onPause() {
        // no longer keep screen on
        {
            final Window window = getWindow();
            // Keeping the screen on lasts only from onResume to onPause.
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        {
            final Window window = getWindow();
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
