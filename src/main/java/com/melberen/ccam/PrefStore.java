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
}
