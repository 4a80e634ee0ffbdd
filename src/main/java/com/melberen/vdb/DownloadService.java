/*
 * addTask records the url in urls under a new TaskItem and hands the item to the TaskQueue. The
 * ServiceThread runs runTaskLoop, which waits in takeNext and acts on the returned action code.
 * Action 1 starts an HttpRemuxer whose events come back through the RemuxerCallback to
 * onRemuxProgress, which reports progress, completion or failure to the queue. The loop then takes
 * actions 2 to 4 from the queue to delete or finish the file and notify listeners, so the queue is
 * what the caller's thread, the remuxer's thread and the loop share.
 */
package com.melberen.vdb;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.melberen.viditcam.app.ThisApp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Downloads clips one at a time on its task loop thread. A task comes in through addTask, which
 * also starts the service so it outlives the binding that added it; the service stops itself once
 * nothing is left to download. Listeners get (event, state, item, progress): event 1 a task was
 * added, 2 progress in percent, 3 a download started, 4 it failed, 5 it is done and item.name is
 * the file.
 */
public final class DownloadService extends Service {
	private final LocalBinder binder = new LocalBinder(this);
	private final ArrayList<ProgressListener> listeners = new ArrayList<ProgressListener>();
	/**
	 * Holds a task's url until startDownload removes it; addTask and the loop thread reach it
	 * under its own lock.
	 */
	private final HashMap<TaskItem, String> urls = new HashMap<TaskItem, String>();
	private TaskQueue queue;
	private HttpRemuxer callback;
	/**
	 * Set and cleared on the loop thread, but read by onDestroy on the main thread.
	 */
	private volatile HttpRemuxer remuxer;
	private ServiceThread thread;
	/**
	 * The latest start id, written by onStartCommand and read by endDownload on the loop thread.
	 */
	private volatile int startId;

	@Override
	public void onCreate() {
		super.onCreate();
		queue = new TaskQueue(this);
		callback = new RemuxerCallback(this);
		thread = new ServiceThread(this, "DownloadService");
		thread.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this.startId = startId;
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Ends the loop thread's wait, then stops any transfer so that its thread ends too.
		thread.interrupt();
		if (remuxer != null) {
			remuxer.stop();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public final void addListener(ProgressListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public final void removeListener(ProgressListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public final void getStatus(DownloadStatus status) {
		queue.copyStatus(status);
	}

	/**
	 * Queues the clip at url; info is stored after the video data once it is downloaded.
	 */
	public final void addTask(String url, DownloadInfo info) {
		TaskItem item = new TaskItem();
		item.info = info;
		synchronized (urls) {
			urls.put(item, url);
		}
		queue.enqueueTask(item);
		startService(new Intent(this, DownloadService.class));
	}

	/**
	 * Called on the remuxer's thread; time is turned into percent of the clip.
	 */
	final void onRemuxProgress(HttpRemuxer remuxer, int state, int time) {
		switch (state) {
			case HttpRemuxer.STATE_PROGRESS:
				if (remuxer.duration > 0) {
					// time * 100L is computed in long to avoid int overflow: 45000 ms into a 90000
					// ms clip gives 50.
					queue.updateProgress(remuxer, (int) (time * 100L / remuxer.duration));
				}
				break;
			case HttpRemuxer.STATE_FINISHED:
				queue.markFinished(remuxer);
				break;
			case HttpRemuxer.STATE_ERROR:
				queue.markPaused(remuxer);
				break;
		}
	}

	private void postEvent(int event, int state, TaskItem item, int progress) {
		ArrayList<ProgressListener> copy;
		synchronized (listeners) {
			// Listeners are called on a copy, outside the lock, so a listener may add or remove
			// listeners while it runs.
			copy = new ArrayList<ProgressListener>(listeners);
		}
		for (ProgressListener listener : copy) {
			listener.onProgressUpdate(this, event, state, item, progress);
		}
	}

	final void runTaskLoop() throws InterruptedException {
		NextTask next = new NextTask();
		for (;;) {
			queue.takeNext(next);
			TaskItem item = next.item;
			switch (next.action) {
				case 1:
					startDownload(item);
					postEvent(3, 1, item, 0);
					break;
				case 2:
					// failed or stopped: the partial file has no info block, drop it
					new File(item.name).delete();
					endDownload();
					postEvent(4, 0, item, 0);
					break;
				case 3:
					ThumbnailFileIo.appendEntry(item.name, item.info);
					endDownload();
					postEvent(5, 0, item, 0);
					break;
				case 4:
					postEvent(next.status, next.phase, item, next.progress);
					break;
			}
		}
	}

	/**
	 * Names the file after the clip's start time, keeping the extension of the url.
	 */
	private void startDownload(TaskItem item) {
		String url;
		synchronized (urls) {
			url = urls.remove(item);
		}
		// The start time in ms gives the year, month, day, hour, minute and second in the default
		// time zone, followed by the item's index.
		String name = String.format(Locale.US, "%1$tY%1$tm%1$td-%1$tH%1$tM%1$tS-%2$d",
				item.info.getStartTime() * 1000L, item.index);
		String segment = Uri.parse(url).getLastPathSegment();
		if (segment != null && segment.lastIndexOf('.') >= 0) {
			// A last segment "12.mp4" adds ".mp4"; a segment without a dot adds nothing.
			name += segment.substring(segment.lastIndexOf('.'));
		}
		item.name = new File(ThisApp.getVideoDir(), name).getPath();
		remuxer = new HttpRemuxer(item.info.getDuration());
		remuxer.setEventListener(callback);
		// Registered before run, because the remuxer's thread may report events as soon as it
		// starts.
		queue.startSession(remuxer, item);
		remuxer.run(url, item.name);
	}

	private void endDownload() {
		remuxer = null;
		if (queue.reset() == 0) {
			// ignored when addTask started the service again in the meantime
			stopSelf(startId);
		}
	}
}
