/*
 * Defines a queue item: a type code, flags and an untyped payload, plus the integer codes that
 * runLoop dispatches on.
 */
package com.melberen.vdb;

/** Command queue item */
public final class Command {
	public final int flags;
	public final int type;
	public Object payload;

	/**
	 * The no-argument form makes a CMD_SYSTEM command with flags 1 and no payload, which runLoop
	 * passes straight to sendCommand.
	 */
	public Command() {
		this.type = CMD_SYSTEM;
		this.flags = 1;
	}

	/**
	 * Data commands always carry flags 0.
	 */
	public Command(int type, Object data) {
		this.type = type;
		this.flags = 0;
		this.payload = data;
	}

	public static final int CMD_SYSTEM = 0;
	public static final int CMD_INDEX = 2;
	public static final int CMD_OPEN = 8;
	public static final int CMD_RESET = 13;
	public static final int CMD_SKIP = 14;
	public static final int CMD_READ = 12;
	public static final int CMD_VALUE = 10;
	public static final int CMD_PENDING = 9;
	public static final int CMD_CHUNK = 3;
	public static final int CMD_SAMPLE = 11;
	public static final int CMD_TIME = 6;
	public static final int CMD_PARAM = 17;
	public static final int CMD_CLIP = 16;
	public static final int CMD_SEEK = 15;
	public static final int CMD_FRAME = 4;
	public static final int CMD_RANGE = 18;
}
