package com.melberen.viditcam.app;

/**
 * Opens empty until its screen is written.
 */
public class AddCameraActivity extends BaseActivity {
}
