package com.melberen.viditcam.app;

/**
 * Opens empty until its screen is written.
 */
public class CameraWifiSetupActivity extends BaseActivity {
}
