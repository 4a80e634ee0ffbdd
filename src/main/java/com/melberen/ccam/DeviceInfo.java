/*
 * Holds a name/value pair whose protocolVersion the constructor always sets to 2.
 */
package com.melberen.ccam;

public final class DeviceInfo {
	public String name;
	public String value;
	int protocolVersion;

	public DeviceInfo(String name, String value) {
		this.name = name;
		this.value = value;
		this.protocolVersion = 2;
	}
}
