/*
 * Holds one entry of a client's command queue; all fields are final, so a queued command never
 * changes after it is built.
 */
package com.melberen.ccam;

/*
 * one queued command: group -1 is handled locally by the connect loop, any other group is sent as
 * act="ECMD<group>.<id>" with the two parameters
 */
final class Command {
	final int group;
	final int id;
	final String param1;
	final String param2;

	Command(int group, int id, String param1, String param2) {
		this.group = group;
		this.id = id;
		this.param1 = param1;
		this.param2 = param2;
	}
}
