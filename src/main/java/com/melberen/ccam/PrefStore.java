package com.melberen.ccam;

import android.content.SharedPreferences;

/*
 * preference store
 */
public final class PrefStore {
	/**
	 * The store holds a fixed array of SIZE slots beside its SharedPreferences.
	 */
	final static int SIZE = 10;

	PrefEntry[] entries = new PrefEntry[SIZE];
	int count;
	SharedPreferences prefs;

	/**
	 * Loads the saved entries; the names are kept under "name<i>", the values under "value<i>".
	 */
	public PrefStore(SharedPreferences prefs) {
		this.prefs = prefs;
		count = Math.min(prefs.getInt("count", 0), SIZE);
		for (int i = 0; i < count; i++) {
			entries[i] = new PrefEntry(this, prefs.getString("name" + i, ""), prefs.getString("value" + i, ""));
		}
	}

	/**
	 * @return the saved password of ssid, or null
	 */
	public String getPassword(String ssid) {
		for (int i = 0; i < count; i++) {
			if (entries[i].name.equals(ssid)) {
				return entries[i].value;
			}
		}
		return null;
	}

	/**
	 * Saves the password first in the list; past SIZE entries the oldest is dropped.
	 */
	public void setPassword(String ssid, String password) {
		int i = 0;
		while (i < count && !entries[i].name.equals(ssid)) {
			i++;
		}
		if (i == count && count < SIZE) {
			count++;
		}
		for (i = Math.min(i, SIZE - 1); i > 0; i--) {
			entries[i] = entries[i - 1];
		}
		entries[0] = new PrefEntry(this, ssid, password);
		SharedPreferences.Editor editor = prefs.edit().putInt("count", count);
		for (i = 0; i < count; i++) {
			editor.putString("name" + i, entries[i].name).putString("value" + i, entries[i].value);
		}
		editor.apply();
	}
}
