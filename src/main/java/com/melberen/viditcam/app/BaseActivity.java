/*
 * Hooks its lifecycle callbacks into a fixed order of overridable steps. onCreate runs initViews,
 * initData and setupLayout in that order; onStart marks the activity started, then calls onStarted
 * and refreshLayout. A real orientation change rebuilds the views through onLayoutChanged and,
 * only while started, drops any open popup and refreshes. At most one popup is tracked, and
 * PopupDismissListener clears the field when it closes. Cameras are handed between activities as
 * ssid and hostString extras, which getCameraFromIntent resolves back through the application's
 * camera manager.
 */
package com.melberen.viditcam.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;

import com.melberen.ccam.Camera;
import com.melberen.ccam.StateHolder;
import com.melberen.viditcam.R;

/**
 * Base activity providing popup handling, configuration changes, and lifecycle observation.
 * <p>Extends {@link Activity} with extra callbacks: {@link #onStarted()}, {@link #onStopped()},
 * {@link #onResumed()}, {@link #onPauseCleanup()}, {@link #onLayoutChanged()}.</p>
 * <p>Also provides {@link #showPopup(View)} for themed popup windows and
 * {@link #app} reference to {@code ThisApp}.</p>
 */
@SuppressLint("Registered")
public class BaseActivity extends Activity {

    /**
     * Assigned before super.onCreate, so hooks called during creation can already use it.
     */
    protected ThisApp app;
    /**
     * Cached Configuration orientation value, set in onCreate and changed only when
     * onConfigurationChanged sees a different one; isLandscape and isPortrait read this cache, not
     * the live configuration.
     */
    protected int orientation;
    protected boolean started;
    /**
     * True only while onConfigurationChanged runs its rebuild, so subclass hooks can tell a
     * rotation rebuild from first setup.
     */
    protected boolean configChanging;
    protected PopupWindow popup;

    private final int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * Sizes the window to the layout's measured size plus the background's padding, so the layout
     * must already be measured; with a measured 200x100 layout and 10 px padding on each side the
     * window is 220x120. The window is focusable and closes on outside touches.
     */
    public final PopupWindow showPopup(View windowLayout) {
        Drawable dr = getResources().getDrawable(R.drawable.new_menu_bg);
        Rect padding = new Rect();
        dr.getPadding(padding);

        int width = windowLayout.getMeasuredWidth() + padding.left + padding.right;
        int height = windowLayout.getMeasuredHeight() + padding.top + padding.bottom;
        PopupWindow window = new PopupWindow(windowLayout, width, height, true);
        window.setBackgroundDrawable(dr);
        window.setOutsideTouchable(true);
        window.setAnimationStyle(android.R.style.Animation_Dialog);
        window.update();

        // Only one popup is tracked: any previous one is dismissed before the new window takes its
        // place in the field.
        if (popup != null) popup.dismiss();
        popup = window;

        popup.setOnDismissListener(new PopupDismissListener(this));

        return window;
    }

    /**
     * An empty camera name falls back to the localized no-name label.
     */
    protected final String getDisplayName(StateHolder state) {
        String name = state.name;
        if (name.length() == 0) {
            name = this.getResources().getString(
                    R.string.lable_camera_noname);
        }
        return name;
    }

    protected void initViews() {

    }

    protected void initData() {

    }
    
    protected void releaseResources() {
        
    }

    protected void onStarted() {

    }

    protected void onStopped() {

    }

    protected void releaseViews() {

    }

    protected void setupLayout() {

    }

    protected void refreshLayout() {

    }

    protected void onPauseCleanup() {

    }

    protected void onResumed() {

    }

    public final boolean isLandscape() {
        return (orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public final boolean isPortrait() {
        return (orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    public final boolean isConfigChanging() {
        return configChanging;
    }

    /**
     * Decides from the cached orientation: landscape sets fullscreen and lets the layout extend
     * past screen limits, any other value clears both flags.
     */
    public final void applyFullscreen() {
        LayoutParams params = getWindow().getAttributes();
        if (isLandscape()) {
            params.flags |= LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        else {
            params.flags &= (~LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * A negative request code makes startCameraActivityForResult use plain startActivity.
     */
    protected final void startCameraActivity(Camera camera, Class<?> cls) {

        startCameraActivityForResult(camera, cls, -1);
    }

    /**
     * Extras carry ssid and hostString so the started activity can find the camera with
     * getCameraFromIntent; "requested" is added only when a result is asked for.
     */
    protected final void startCameraActivityForResult(Camera camera, Class<?> cls, int requestCode) {

        Intent intent = new Intent(this, cls);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLocal", false);
        bundle.putString("ssid", camera.getSsid());
        bundle.putString("hostString", camera.getHostString());
        if( requestCode < 0 ) {
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            bundle.putBoolean("requested", true);
            intent.putExtras(bundle);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Returns null when either ssid or hostString is missing; otherwise the pair is looked up in
     * the application's camera manager.
     */
    protected final Camera getCameraFromIntent() {
        Bundle extras = getIntent().getExtras();
        String ssid = extras.getString("ssid");
        String hostString = extras.getString("hostString");
        return ((ssid == null) || (hostString == null)) ? null :
            ((ThisApp)getApplication()).getCameraManager().findCamera(ssid, hostString);
    }

    // overrides

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Comparing with the cached value means configuration changes that keep the orientation
        // cause no rebuild.
        int newOrientation = getOrientation();
        if (newOrientation != orientation) {
            orientation = newOrientation;
            configChanging = true;

            // Views are rebuilt even while stopped; dismissal and refreshLayout wait for started
            // because onStart refreshes anyway.
            onLayoutChanged();

            if (started) {
                if (popup != null) {
                    popup.dismiss();
                    popup = null;
                }
                refreshLayout();
            }
            configChanging = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        app = (ThisApp)getApplication();
        super.onCreate(savedInstanceState);

        // Cached before the hooks run so initViews and setupLayout can already branch on
        // isLandscape.
        this.orientation = getOrientation();

        initViews();
        initData();
        setupLayout();
    }

    @Override
    protected void onDestroy() {
        
        releaseResources();
        
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        
        onPauseCleanup();
        
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();

        onResumed();
    }

    @Override
    protected void onStart() {

        super.onStart();

        // Set before onStarted and refreshLayout so both see the activity as started.
        this.started = true;

        onStarted();
        
        refreshLayout();
    }

    @Override
    protected void onStop() {
        
        // Cleared before onStopped so a configuration change during stop skips the refresh.
        this.started = false;
        
        onStopped();
        
        super.onStop();
    }

    /**
     * Rebuild after rotation; unlike onCreate it skips initData, so loaded data survives the
     * change.
     */
    protected void onLayoutChanged() {

        releaseViews();
        
        initViews();
        
        setupLayout();
    }
}
