/*
 * Adapter that shows one row per camera in a session, ordered as connected, then connecting, then
 * disconnected cameras. A CameraListListener registered at construction keeps the rows in step,
 * either by a full redraw or by rebinding one row through bindView. Connected cameras in mode 3
 * start a shared BlinkTimer held in refreshTimer. release() unregisters the listener, releases the
 * session and stops the timer; after that the accessors behave as if the list were empty.
 */
package com.melberen.viditcam.app;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melberen.ccam.Camera;
import com.melberen.ccam.DeviceInfo;
import com.melberen.ccam.Session;
import com.melberen.ccam.SessionChangeListener;
import com.melberen.common.DelayedAction;
import com.melberen.common.OverlayImageView;
import com.melberen.viditcam.R;

import java.net.InetAddress;
import java.util.List;

public abstract class CameraListAdapterBase extends BaseAdapter {
	private Context 			context;
	private LayoutInflater 		inflater;
	/**
	 * Maps adapter positions to on-screen child views; BlinkTimer and CameraListListener use it
	 * through package access.
	 */
	ListView					listView;
	/**
	 * Null after release(), and every method after construction checks for this before using the
	 * session.
	 */
	Session 					cameraList;
	private SessionChangeListener 	cameraListListener;
	/**
	 * Holds at most one blink timer; it is null when nothing is blinking, which tells bindView to
	 * create one.
	 */
	DelayedAction				refreshTimer;
	// listener
	private final View.OnClickListener signalClickListener = new CameraSignalIconClickListener(this);
	private final View.OnClickListener actionClickListener = new CameraActionIconClickListener(this);
	public CameraListAdapterBase(Context context, Session cameraList, ListView listView) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;
		this.cameraList = cameraList;
		this.cameraListListener = new CameraListListener(this);
		// From here on, session changes reach the adapter until release() removes this listener.
		this.cameraList.addListener(this.cameraListListener);
	}
	@Override
	public int getCount() {
		return this.cameraList == null ? 0 : this.cameraList.getItemCount();
	}
	@Override
	public Object getItem(int position) {
		return this.cameraList == null ? null : this.cameraList.getItem(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CameraViewHolder holder;
		// Recycled rows already carry their holder as a tag, so view lookups and listener setup
		// happen only when a row is inflated.
		if (convertView != null) {
			holder = (CameraViewHolder)convertView.getTag();
		} else {
			convertView = this.inflater.inflate(R.layout.item_camera_list, parent, false);
			holder = new CameraViewHolder();
			holder.thumbnail = (OverlayImageView)convertView.findViewById(R.id.imageView1);
			holder.signalIcon = (ImageView)convertView.findViewById(R.id.imageView2);
			holder.actionIcon = (ImageView)convertView.findViewById(R.id.imageView4);
			// The icons carry the holder as their tag so the shared click listeners can recover
			// the row's position from the clicked view.
			holder.signalIcon.setTag(holder);
			holder.signalIcon.setOnClickListener(this.signalClickListener);
			holder.actionIcon.setOnClickListener(this.actionClickListener);
			holder.actionIcon.setTag(holder);
			holder.titleText = (TextView)convertView.findViewById(R.id.dialogTitle);
			holder.nameText = (TextView)convertView.findViewById(R.id.textCameraName);
			convertView.setTag(holder);
		}
		bindView(holder, position);
		return convertView;
	}
	/**
	 * Maps a flat position onto the three session lists in order. Example: with 2 connected and 1
	 * connecting camera, position 4 becomes 4-2=2, then 2-1=1, so the row shows disconnected entry
	 * 1. A position past all three lists leaves the row's views unchanged.
	 */
	void bindView(CameraViewHolder holder, int position) {
		holder.position = position;
		if (this.cameraList != null) {
			List<Camera>		connectedList = this.cameraList.getConnectedCameras();
			List<Camera> 		connectingList = this.cameraList.getConnectingCameras();
			List<DeviceInfo> 	disconnectedList = this.cameraList.getDisconnectedCameras();
			if (position >= 0) {
				if (position < connectedList.size()) {
					Camera camera = connectedList.get(position);
					// icon
					holder.thumbnail.setImageResource(R.drawable.camera_active);
					// Mode 3 shows the overlay at full opacity and, if no timer is running, starts
					// one that first fires after 1000 ms; BlinkTimer then continues in 200 ms
					// steps.
					if (camera.getState().mode == 3) {
						holder.thumbnail.show();
						holder.thumbnail.setOpacity(255);
						if (this.refreshTimer == null) {
							this.refreshTimer = new BlinkTimer(this);
							this.refreshTimer.postDelayed(1000);
						}
					} else {
						holder.thumbnail.hide();
					}
					holder.signalIcon.setVisibility(View.VISIBLE);
					// action button icon
					holder.actionIcon.setVisibility(View.VISIBLE);
					String name = camera.getState().name;
					// An empty camera name falls back to a placeholder string resource.
					if (name.length() == 0) name = this.context.getResources().getString(R.string.lable_camera_noname);
					// text
					holder.titleText.setText(name);
					holder.nameText.setText(camera.getMac());
					String mode = null;
					// Only wifiMode 0 adds a prefix, producing "(AP) " before the MAC; any other
					// mode leaves the MAC alone.
					switch (camera.getState().wifiMode) {
					case 0:
						mode = "AP";
						break;
					}
					if (mode != null) {
						holder.nameText.setText("(" + mode + ") " + holder.nameText.getText());
					}
				} else {
					// Compound drawables on the name text are cleared for every row that is not
					// connected.
					holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					// draw gray icon with no overlay
					position -= connectedList.size();
					if (position < connectingList.size()) {
						Camera camera = connectingList.get(position);
						// icon
						holder.thumbnail.setImageResource(R.drawable.camera_inactive);
						holder.thumbnail.hide();
						holder.signalIcon.setVisibility(View.VISIBLE);
						// action button icon
						holder.actionIcon.setVisibility(View.GONE);
						// text
						holder.titleText.setText(R.string.lable_camera_connecting);
						holder.nameText.setText(camera.getMac());
					} else {
						position -= connectingList.size();
						if (position < disconnectedList.size()) {
							DeviceInfo deviceInfo = disconnectedList.get(position);
							// icon
							holder.thumbnail.setImageResource(R.drawable.camera_inactive);
							holder.thumbnail.hide();
							holder.signalIcon.setVisibility(View.VISIBLE);
							// action button icon
							holder.actionIcon.setVisibility(View.GONE);
							// text
							holder.titleText.setText(R.string.lable_camera_disconnected);
							holder.nameText.setText(deviceInfo.name);
						}
					}
				}
			}
		}
	}
	/**
	 * Converts an adapter position into an index among the ListView's current children; getChildAt
	 * returns null when that row is not on screen.
	 */
	final View getChildViewAt(int position) {
		return this.listView.getChildAt(position - this.listView.getFirstVisiblePosition());
	}
	/**
	 * Matches by the camera's MAC and IP address rather than by object identity.
	 */
	public final Camera findCamera(Camera session) {
		return findCamera(session.getMac(), session.getIpAddress());
	}
	public final Camera findCamera(String mac, String ipaddr) {
		return this.cameraList == null ? null : this.cameraList.findCamera(mac, ipaddr);
	}
	public final void addDiscoveredCamera(String ssid, InetAddress addr, int port) {
		if (this.cameraList != null) {
			this.cameraList.addDiscoveredCamera(ssid, addr, port);
		}
	}
	public abstract void onCameraListChanged();
	public abstract void onItemClick(int position);
	public abstract void onItemButtonClick(View view, int position);
	public final void addScanResults(List<ScanResult> scanResults) {
		if (this.cameraList != null) {
			this.cameraList.addScanResults(scanResults);
		}
	}
	/**
	 * Uses the same position mapping as bindView, but only over connected and connecting cameras,
	 * so disconnected or negative positions give null.
	 */
	public final Camera getCameraAt(int position) {
		Camera camera = null;
		if (this.cameraList != null) {
			List<Camera>	connectedList = this.cameraList.getConnectedCameras();
			List<Camera> 	connectingList = this.cameraList.getConnectingCameras();
			if (position >= 0) {
				if (position < connectedList.size()) {
					camera = connectedList.get(position);
				} else {
					position -= connectedList.size();
					if (position < connectingList.size()) {
						camera = connectingList.get(position);
					}
				}
			}
		}
		return camera;
	}
	/**
	 * Fields are nulled after cleanup, so a second call does nothing.
	 */
	public final void release() {
		if (this.cameraList != null) {
			this.cameraList.removeListener(this.cameraListListener);
			this.cameraList.release();
			this.cameraList = null;
		}
		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
			this.refreshTimer = null;
		}
	}
	/**
	 * The list is refreshed only when the session reports an actual removal.
	 */
	public final boolean removeCamera(Camera session) {
		boolean bRemoved = false;
		if (this.cameraList != null) {
			if (this.cameraList.removeCamera(session)) {
				notifyDataSetChanged();
				bRemoved = true;
			}
		}
		return bRemoved;
	}
	/**
	 * Counts connected cameras only, not every row; CameraListAdapter uses this to detect the
	 * first connection.
	 */
	public final int getCameraCount() {
		return this.cameraList == null ? 0 : this.cameraList.getConnectedCameras().size();
	}
	public final DeviceInfo getDisconnectedCameraAt(int position) {
		DeviceInfo deviceInfo = null;
		if (this.cameraList != null) {
			List<Camera>		connectedList = this.cameraList.getConnectedCameras();
			List<Camera> 		connectingList = this.cameraList.getConnectingCameras();
			List<DeviceInfo> 	disconnectedList = this.cameraList.getDisconnectedCameras();
			// Skips the connected and connecting rows. With 2 and 1 of them, position 3 becomes
			// disconnected index 0, while positions below 3 go negative and return null.
			position -= connectedList.size() + connectingList.size();
			if (position >= 0 && position < disconnectedList.size()) {
				deviceInfo = disconnectedList.get(position);
			}
		}
		return deviceInfo;
	}

}
