/*
 * Keeps app-wide state for the screens. onCreate stores the instance, a main-thread Handler, the
 * Session and the two listeners, so every getter and the static getVideoDir need onCreate to have
 * run. Camera and network events are reduced to one pending value and delivered in a single batch
 * to a copy of wifiCallbacks, each of which gets onCameraConnected or onCameraDisconnected.
 * statusListener, when set, receives the download client's state on postStatus.
 */
package com.melberen.viditcam.app;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Handler;

import com.melberen.ccam.Session;
import com.melberen.common.WifiAdmin;

import java.util.ArrayList;

/**
 * The application: holds the camera manager, the Wi-Fi admin shared by the screens that register a
 * Wi-Fi callback, and the download client. Wi-Fi events reach the callbacks through a posted
 * pending task, so callbacks may register or unregister while being called.
 */
public class ThisApp extends Application {
	/**
	 * The values are ordered, since postTask keeps the larger one: a TASK_CHANGED (2) arriving
	 * after TASK_CONNECTED (1) leaves 2 pending, and callbacks then get onCameraDisconnected.
	 */
	private static final int TASK_NONE = 0;
	private static final int TASK_CONNECTED = 1;
	private static final int TASK_CHANGED = 2;

	private static ThisApp instance;

	ThisAppCameraListener wifiAdmin;
	ThisAppSourceListener downloadClient;
	ThisAppListener statusListener;
	private Session cameraManager;
	private final ArrayList<ThisAppCameraCallback> wifiCallbacks = new ArrayList<ThisAppCameraCallback>();
	private Handler handler;
	private int pendingTask = TASK_NONE;
	boolean autoConnect = true;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Created in onCreate, so the Handler binds to the main thread's looper and posted runs
		// come back to that thread.
		handler = new Handler();
		cameraManager = new Session();
		wifiAdmin = new ThisAppCameraListener(this, this);
		downloadClient = new ThisAppSourceListener(this, this);
	}

	public final Session getCameraManager() {
		return cameraManager;
	}

	public final WifiAdmin getWifiAdmin() {
		return wifiAdmin;
	}

	public final WifiAdmin getNetworkHelper() {
		return wifiAdmin;
	}

	/**
	 * The first callback starts the Wi-Fi admin.
	 */
	public final WifiAdmin addWifiCallback(ThisAppCameraCallback callback) {
		if (wifiCallbacks.isEmpty()) {
			wifiAdmin.start();
		}
		// Adding a callback that is already present does nothing, so each callback is called once
		// per batch.
		if (!wifiCallbacks.contains(callback)) {
			wifiCallbacks.add(callback);
		}
		return wifiAdmin;
	}

	/**
	 * With stop set, the Wi-Fi admin stops once no callback is left.
	 */
	public final void removeWifiCallback(ThisAppCameraCallback callback, boolean stop) {
		wifiCallbacks.remove(callback);
		if (stop && wifiCallbacks.isEmpty()) {
			wifiAdmin.stop();
		}
	}

	final void onCameraConnected() {
		postTask(TASK_CONNECTED);
	}

	final void onCameraDisconnected() {
		postTask(TASK_CHANGED);
	}

	final void onNetworkChanged(WifiAdmin admin) {
		// A connected network counts as a connection; anything else, including missing network
		// info, counts as a change.
		postTask(admin.getNetworkInfo() != null && admin.getNetworkInfo().isConnected() ? TASK_CONNECTED : TASK_CHANGED);
	}

	final void onScanResultsChanged(WifiAdmin admin) {
		postTask(TASK_CHANGED);
	}

	/**
	 * A connection outranks a change still pending.
	 */
	private void postTask(int task) {
		// Only the first event since the last run posts a runnable; later events just raise
		// pendingTask.
		if (pendingTask == TASK_NONE) {
			handler.post(new ThisAppRunnable(this));
		}
		pendingTask = Math.max(pendingTask, task);
	}

	final void runPendingTask() {
		int task = pendingTask;
		// Cleared before the callbacks run, so an event raised during them posts a new batch.
		pendingTask = TASK_NONE;
		// Iterating over a copy lets a callback add or remove callbacks without breaking the loop.
		for (ThisAppCameraCallback callback : new ArrayList<ThisAppCameraCallback>(wifiCallbacks)) {
			if (task == TASK_CONNECTED) {
				callback.onCameraConnected(wifiAdmin);
			} else {
				callback.onCameraDisconnected(wifiAdmin);
			}
		}
	}

	final void postStatus() {
		if (statusListener != null) {
			statusListener.onStateChanged(downloadClient.getState());
		}
	}

	/**
	 * Auto-connect lets the camera list look for cameras on its own.
	 */
	static void setAutoConnect(CameraListActivity activity, boolean on) {
		((ThisApp) activity.getApplication()).autoConnect = on;
	}

	/**
	 * forward animates a screen opening, else one closing
	 */
	static void applyTransition(Activity activity, boolean forward) {
		if (forward) {
			activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
		} else {
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
		}
	}

	static void onActivityFinished(Activity activity, boolean closed) {
		// An activity that was closed gets the closing animation, fade in with slide out right.
		applyTransition(activity, !closed);
	}

	/**
	 * the folder downloaded clips are kept in
	 */
	public static String getVideoDir() {
		return instance.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath();
	}
}
