/*
 * The constructor loads every field from the private settings preferences and save writes all of
 * them back, so a change is made on the fields and then saved.
 */
package com.melberen.viditcam.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app settings of AppSetupActivity, kept in the "settings" preferences.
 */
final class AppSettings {
	boolean firstOption;
	boolean secondOption;
	boolean thirdOption;
	boolean tagFlag;
	int tagValue;

	AppSettings(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		firstOption = prefs.getBoolean("firstOption", false);
		secondOption = prefs.getBoolean("secondOption", false);
		thirdOption = prefs.getBoolean("thirdOption", false);
		tagFlag = prefs.getBoolean("tagFlag", false);
		// Missing keys default to false and 0, which match the first radio button of each group in
		// AppSetupActivity.
		tagValue = prefs.getInt("tagValue", 0);
	}

	final void save(Context context) {
		context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putBoolean("firstOption", firstOption)
				.putBoolean("secondOption", secondOption)
				.putBoolean("thirdOption", thirdOption)
				.putBoolean("tagFlag", tagFlag)
				.putInt("tagValue", tagValue)
				.apply();
	}
}
