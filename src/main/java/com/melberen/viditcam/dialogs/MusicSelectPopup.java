/*
 * Shows a bottom-half popup listing music tracks, previews the tapped track with a MediaPlayer,
 * and reports the chosen file path through onMusicSelected when confirmed. At most one row is
 * selected. Each tap updates selectedIndex, the adapter's flag and the player together, and
 * tapping the selected row again clears it. Tracks arrive from a MusicLoader started in showAt.
 * The dismiss listener stops the loader and releases the player.
 */
package com.melberen.viditcam.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melberen.common.MusicLoader;
import com.melberen.common.TrackInfo;
import com.melberen.viditcam.R;
import com.melberen.viditcam.app.BaseActivity;

import java.util.ArrayList;

public abstract class MusicSelectPopup {
	private final Activity activity;
	private View contentView;

	PopupWindow popup;
	private ListView listView;
	MusicMenuAdapter adapter;
	private Button confirmButton;

	MediaPlayer player;
	MusicLoader loader;

	/**
	 * -1 means nothing selected; updateButtons enables confirm only for a value of 0 or more.
	 */
	int selectedIndex = -1;

	@SuppressLint("InflateParams")
	public MusicSelectPopup(BaseActivity activity) {
		LayoutInflater inflater = LayoutInflater.from(activity);

		this.activity = activity;

		// content
		this.contentView = inflater.inflate(R.layout.menu_select_audio, null);

		// popup
		this.popup = activity.showPopup(this.contentView);
		// Runs on every dismissal, including ones not caused by the two buttons, so playback and
		// loading never outlive the popup.
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public final void onDismiss() {
				if (loader != null) {
					loader.stop();
					loader = null;
				}
				releasePlayer();
			}
		});

		// list
		listView = (ListView)this.contentView.findViewById(R.id.listView1);
		adapter = new MusicMenuAdapter(activity.getResources().getColor(R.color.menuSelBackground), inflater, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Computed before the old selection is cleared, because clearing resets
				// selectedIndex.
				boolean selectOne = (position != selectedIndex);

				// The old selection is cleared first, stopping its preview. With row 2 selected,
				// tapping 2 leaves nothing selected; tapping 5 clears 2 and selects 5.
				if (selectedIndex >= 0) {
					releasePlayer();
					adapter.setChecked(selectedIndex, false);
					selectedIndex = -1;
				}

				if (position >= 0 && selectOne) {
					// toggle one
					TrackInfo track = adapter.getTrackInfo(position);

					if (track != null) {
						// Created lazily; since clearing a selection releases and nulls the
						// player, each new selection gets a fresh one.
						if (player == null) {
							player = new MediaPlayer();
							player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								public final void onPrepared(MediaPlayer mp) {
									// Starts only if the field still holds a player, because a
									// selection may be cleared while preparation is pending.
									if (player != null) player.start();
								}
							});
						}
						try {
							player.setDataSource(track.path);
							// Asynchronous prepare keeps the UI thread free; playback begins in
							// onPrepared. A bad path's exception is swallowed, and the row is
							// still checked.
							player.prepareAsync();
						} catch (Exception e) {}
					}

					adapter.setChecked(position, true);
					selectedIndex = position;
				}
				updateButtons();
			}
		});

		// button - cancel
		Button cancelButton = (Button)this.contentView.findViewById(R.id.button1);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				// dismiss below runs the dismiss listener too; releasePlayer's null check makes
				// the second call do nothing.
				loader.stop();
				releasePlayer();
				popup.dismiss();
			}
		});

		// button - confirm
		this.confirmButton = (Button)this.contentView.findViewById(R.id.button2);
		this.confirmButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				loader.stop();
				releasePlayer();
				popup.dismiss();
				// The dismiss listener does not reset selectedIndex, so the choice is still
				// readable after dismiss.
				if (selectedIndex >= 0) {
					// get selected item(s)
					TrackInfo track = adapter.getTrackInfo(selectedIndex);

					if (track != null) onMusicSelected(track.path);
				}
			}
		});
		// Confirm starts disabled since no row is selected yet.
		this.updateButtons();
	}

	final void updateButtons() {
		this.confirmButton.setEnabled(selectedIndex >= 0);
	}

	final void releasePlayer() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	public final void showAt(View at) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Full width and half height, placed at half the screen height: on a 1920-pixel screen it
		// is 960 tall at y 960, covering the lower half.
		popup.setWidth(dm.widthPixels);
		popup.setHeight(dm.heightPixels / 2);
		popup.showAtLocation(at, Gravity.NO_GRAVITY, 0, dm.heightPixels / 2);

		// The loader starts only after the popup is shown; its result replaces the adapter's whole
		// list.
		loader = new MusicLoader(activity.getContentResolver()) {
			public final void onLoaded(ArrayList<TrackInfo> tracks) {
				adapter.setTracks(tracks);
			}
		};
		loader.start();
	}

	public abstract void onMusicSelected(String path);

}
