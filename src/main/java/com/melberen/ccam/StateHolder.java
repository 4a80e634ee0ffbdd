/*
 * Holds the device state as one shared instance, with every setter synchronized. Most setters bump
 * version only when the new value differs from the stored one. A reader keeps its own StateHolder
 * and calls copyTo on the shared one, which copies all fields only when the versions differ. On
 * that private copy, changed and timestamp then mark a fresh snapshot.
 */
package com.melberen.ccam;

import android.os.SystemClock;

/*
 * shared state info, every change bumps the version
 */
public final class StateHolder {
	/**
	 * copyTo only tests for equality, so a reader needs its copy's version merely to differ. An
	 * int overflow from repeated bumps still reads as a change.
	 */
	public int version = 0;

	public String name = "";
	public String model = "";
	public String firmwareVersion = "1.0";
	/**
	 * Most int fields start at -1, so the first reported value, even 0, counts as a change. The
	 * masks, the space totals, saturation and the network count start at 0, so a first report of 0
	 * bumps nothing.
	 */
	public int mode = -1;
	public int recordDuration = -1;
	/**
	 * Only copyTo sets this, and only on its target, where it is always set to true; no setter
	 * touches it.
	 */
	public boolean changed;
	/**
	 * On a copy, the uptime in milliseconds when copyTo last filled it, not when any value
	 * changed.
	 */
	public long timestamp;
	public int width = -1;
	public int height = -1;
	public int chargeState = -1;
	public int chargeLevel = -1;
	public int batteryLevel = -1;
	public int clipCount = -1;
	public long totalSpace = 0;
	public long freeSpace = 0;
	public int sampleRate = -1;
	public int channels = -1;
	public int formatMask = 0;
	public int format = -1;
	public int contrastMask = 0;
	public int contrast = -1;
	public int saturation = 0;
	public int recordFlags = -1;
	public int exposureMask = 0;
	public int exposure = -1;
	public int wifiMode = -1;
	public int wifiNetworkCount = 0;
	
	/** shared instance */
	public static final StateHolder INSTANCE = new StateHolder();
	
	/**
	 * copy src to out
	 * @param out
	 * @return true if changed
	 */
	public synchronized boolean copyTo(StateHolder out) {
		// An equal version means no setter has run since the last copy, so out is left as it was,
		// including its changed flag and timestamp. Only this instance is locked; out is written
		// without taking its own lock.
		if (version == out.version)
			return false;
		out.version = version;
		out.name = name;
		out.model = model;
		out.firmwareVersion = firmwareVersion;
		out.mode = mode;
		out.recordDuration = recordDuration;
		out.changed = true;
		out.timestamp = SystemClock.uptimeMillis();
		out.width = width;
		out.height = height;
		out.chargeState = chargeState;
		out.chargeLevel = chargeLevel;
		out.batteryLevel = batteryLevel;
		out.clipCount = clipCount;
		out.totalSpace = totalSpace;
		out.freeSpace = freeSpace;
		out.sampleRate = sampleRate;
		out.channels = channels;
		out.formatMask = formatMask;
		out.format = format;
		out.contrastMask = contrastMask;
		out.contrast = contrast;
		out.saturation = saturation;
		out.recordFlags = recordFlags;
		out.exposureMask = exposureMask;
		out.exposure = exposure;
		out.wifiMode = wifiMode;
		out.wifiNetworkCount = wifiNetworkCount;
		return true;
	}

	public synchronized boolean setName(String value) {
		// The string "No Named" is stored as empty, so it compares equal to the initial empty name
		// and bumps nothing. A null value throws at this call.
		if (value.equals("No Named"))
			value = "";
		if (name.equals(value)) {
			return false;
		} else {
			name = value;
			++version;
			return true;
		}
	}

	public synchronized boolean setModel(String value) {
		if (model.equals(value)) {
			return false;
		} else {
			model = value;
			++version;
			return true;
		}
	}

	public synchronized boolean setFirmwareVersion(String value) {
		if (firmwareVersion.equals(value)) {
			return false;
		} else {
			firmwareVersion = value;
			++version;
			return true;
		}
	}

	public synchronized boolean setMode(int value) {
		if (mode == value) {
			return false;
		} else {
			mode = value;
			++version;
			return true;
		}
	}

	public synchronized boolean setRecordDuration(int value) {
		// This is the only setter with no equality check. Every call bumps version, so readers get
		// a new snapshot even when the duration is unchanged.
		recordDuration = value;
		++version;
		return true;
	}

	public synchronized boolean setSize(int w, int h) {
		// Width and height change together under a single bump, so a snapshot never holds one new
		// and one old.
		if (width == w && height == h)
			return false;
		width = w;
		height = h;
		++version;
		return true;
	}
	
	public synchronized boolean setCharge(int state, int level) {
		if (chargeState == state && chargeLevel == level)
			return false;
		chargeState = state;
		chargeLevel = level;
		++version;
		return true;
	}
	
	public synchronized boolean setBatteryLevel(int value) {
		if (batteryLevel == value) {
			return false;
		} else {
			batteryLevel = value;
			++version;
			return true;
		}
	}

	public synchronized boolean setClipCount(int value) {
		if (clipCount == value) {
			return false;
		} else {
			clipCount = value;
			++version;
			return true;
		}
	}

	/**
	 * total and free are stored as given, with no ordering enforced between them.
	 */
	public synchronized boolean setSpace(long total, long free) {
		// The two values are compared as a pair, and a change to either bumps version once.
		if (totalSpace == total && freeSpace == free)
			return false;
		totalSpace = total;
		freeSpace = free;
		++version;
		return true;
	}

	public synchronized boolean setSampleRate(int value) {
		if (sampleRate == value) {
			return false;
		} else {
			sampleRate = value;
			++version;
			return true;
		}
	}

	public synchronized boolean setChannels(int value) {
		if (channels == value) {
			return false;
		} else {
			channels = value;
			++version;
			return true;
		}
	}

	public synchronized boolean setFormatMask(int value) {
		if (this.formatMask == value) {
			return false;
		} else {
			this.formatMask = value;
			++version;
			return true;
		}
	}

	public synchronized boolean setFormat(int value) {
		if (format == value) {
			return false;
		} else {
			format = value;
			++version;
			return true;
		}
	}

	public synchronized boolean setContrastMask(int value) {
		if (contrastMask == value) {
			return false;
		} else {
			contrastMask = value;
			++version;
			return true;
		}
	}

	public synchronized boolean setContrast(int value) {
		if (contrast == value) {
			return false;
		} else {
			contrast = value;
			++version;
			return true;
		}
	}

	public synchronized boolean setSaturation(int value) {
		if (saturation == value) {
			return false;
		} else {
			saturation = value;
			++version;
			return true;
		}
	}

	public synchronized boolean setRecordFlags(int value) {
		if (recordFlags == value) {
			return false;
		} else {
			recordFlags = value;
			++version;
			return true;
		}
	}

	public synchronized boolean setExposureMask(int value) {
		if (exposureMask == value) {
			return false;
		} else {
			exposureMask = value;
			++version;
			return true;
		}
	}

	public synchronized boolean setExposure(int value) {
		if (exposure == value) {
			return false;
		} else {
			exposure = value;
			++version;
			return true;
		}
	}

	public synchronized boolean setWifiMode(int value) {
		if (wifiMode == value) {
			return false;
		} else {
			wifiMode = value;
			++version;
			return true;
		}
	}

	public synchronized boolean setWifiNetworkCount(int value) {
		if (wifiNetworkCount == value) {
			return false;
		} else {
			wifiNetworkCount = value;
			++version;
			return true;
		}
	}
}
