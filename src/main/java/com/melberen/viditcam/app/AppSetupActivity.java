package com.melberen.viditcam.app;

/**
 * Opens empty until its screen is written.
 */
public class AppSetupActivity extends BaseActivity {
}
