/*
 * Holds one list row's views and the position last bound to it; it is stored as the row's tag so
 * recycled rows skip view lookups.
 */
package com.melberen.viditcam.app;

import android.widget.ImageView;
import android.widget.TextView;

import com.melberen.common.OverlayImageView;

final class CameraViewHolder {
	int					position;
	OverlayImageView 	thumbnail;
	ImageView 			signalIcon;
	ImageView			actionIcon;
	TextView 			titleText;
	TextView 			nameText;
}
