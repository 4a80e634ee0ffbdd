/*
 * Builds its state in three steps. initViews wires the switches and tags each radio button with
 * the value it stands for. initData loads AppSettings and the auto-connect flag, and setupLayout
 * then checks the matching controls. The tags let setupLayout find the button for a stored value
 * with findViewWithTag.
 */
package com.melberen.viditcam.app;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.melberen.viditcam.R;

/**
 * The app settings: three option switches, the auto-connect toggle, and a flag and a value chosen
 * by the tag of a radio button. Each change is saved at once.
 */
public class AppSetupActivity extends BaseActivity {
	AppSettings settings;
	/**
	 * Kept apart from AppSettings because CameraListActivity stores auto-connect under its own
	 * key.
	 */
	boolean toggleEnabled;
	Switch firstOptionSwitch;
	Switch secondOptionSwitch;
	Switch thirdOptionSwitch;
	Switch toggleSwitch;
	private RadioGroup flagGroup;
	private RadioGroup valueGroup;

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_app_setup);
		firstOptionSwitch = (Switch) findViewById(R.id.firstOptionSwitch);
		secondOptionSwitch = (Switch) findViewById(R.id.secondOptionSwitch);
		thirdOptionSwitch = (Switch) findViewById(R.id.thirdOptionSwitch);
		toggleSwitch = (Switch) findViewById(R.id.toggleSwitch);
		flagGroup = (RadioGroup) findViewById(R.id.flagGroup);
		valueGroup = (RadioGroup) findViewById(R.id.valueGroup);
		firstOptionSwitch.setOnClickListener(new FirstOptionClickListener(this));
		secondOptionSwitch.setOnClickListener(new SecondOptionClickListener(this));
		thirdOptionSwitch.setOnClickListener(new ThirdOptionClickListener(this));
		toggleSwitch.setOnClickListener(new ToggleClickListener(this));
		// the flag's buttons are off, on; the value's buttons are 0, 1, 2
		for (int i = 0; i < flagGroup.getChildCount(); i++) {
			// Boolean tags: button 0 is tagged false and button 1 true, so settings.tagFlag maps
			// directly onto a button.
			flagGroup.getChildAt(i).setTag(i == 1);
			flagGroup.getChildAt(i).setOnClickListener(new SetupFlagClickListener(this));
		}
		for (int i = 0; i < valueGroup.getChildCount(); i++) {
			// Integer tags equal the button index, so a tagValue of 2 selects the third button.
			valueGroup.getChildAt(i).setTag(i);
			valueGroup.getChildAt(i).setOnClickListener(new SetupTagClickListener(this));
		}
	}

	@Override
	protected final void initData() {
		settings = new AppSettings(this);
		toggleEnabled = CameraListActivity.loadAutoConnect(this);
	}

	@Override
	protected final void setupLayout() {
		firstOptionSwitch.setChecked(settings.firstOption);
		secondOptionSwitch.setChecked(settings.secondOption);
		thirdOptionSwitch.setChecked(settings.thirdOption);
		toggleSwitch.setChecked(toggleEnabled);
		((RadioButton) flagGroup.findViewWithTag(settings.tagFlag)).setChecked(true);
		((RadioButton) valueGroup.findViewWithTag(settings.tagValue)).setChecked(true);
	}
}
