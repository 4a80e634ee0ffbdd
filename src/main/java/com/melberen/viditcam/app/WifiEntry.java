/*
 * One SSID row of the Wi-Fi list, starting unchecked and out of range.
 */
package com.melberen.viditcam.app;

final class WifiEntry {
    WifiEntry(String ssid) {
        this.ssid = ssid;
        this.inRange = false;
    }

    boolean checked;
    boolean inRange;
    String ssid;
}
