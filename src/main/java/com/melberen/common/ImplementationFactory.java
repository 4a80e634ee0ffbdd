/*
 * Picks an implementation of an interface at runtime by reflection and falls back to a default
 * instance. Candidates are class names keyed by a minimum SDK level and are tried from the highest
 * key down. The first one whose level the device meets and whose public no-argument constructor
 * succeeds is returned; each failure is logged and skipped.
 */
package com.melberen.common;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

public abstract class ImplementationFactory<T> {
	private static final String TAG = ImplementationFactory.class.getSimpleName();

	private final Class<T> interfaceType;
	private final T defaultImpl;
	private final SortedMap<Integer, String> candidates;

	protected ImplementationFactory(Class<T> interfaceType, T defaultImpl) {
		if (!interfaceType.isInterface()) {
			throw new IllegalArgumentException();
		}
		if (!interfaceType.isInstance(defaultImpl)) {
			throw new IllegalArgumentException();
		}
		this.interfaceType = interfaceType;
		this.defaultImpl = defaultImpl;
		// Reverse order makes keySet iterate from the highest SDK level down.
		this.candidates = new TreeMap<Integer, String>(Collections.reverseOrder());
	}

	public final T getInstance() {
		for (Integer minSdk : this.candidates.keySet()) {
			if (Build.VERSION.SDK_INT < minSdk.intValue()) {
				continue;
			}
			String className = this.candidates.get(minSdk);
			try {
				return Class.forName(className).asSubclass(this.interfaceType).getConstructor(new Class[0]).newInstance(new Object[0]);
			} catch (ClassNotFoundException ex) {
				Log.w(TAG, ex);
			} catch (IllegalAccessException ex) {
				Log.w(TAG, ex);
			} catch (InstantiationException ex) {
				Log.w(TAG, ex);
			} catch (NoSuchMethodException ex) {
				Log.w(TAG, ex);
			} catch (InvocationTargetException ex) {
				Log.w(TAG, ex);
			}
		}
		Log.i(TAG, "Using default implementation " + defaultImpl.getClass() + " of " + this.interfaceType);
		return this.defaultImpl;
	}

	protected final void addCandidate(String className) {
		// Every candidate gets key 9, so a later call replaces the class name stored by an earlier
		// one.
		this.candidates.put(9, className);
	}
}
