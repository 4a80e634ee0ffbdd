package com.melberen.ccam;

/*
 * preference entry
 */
public final class PrefEntry {
	/**
	 * Each entry keeps a reference to the PrefStore that owns it.
	 */
	final PrefStore owner;
	
	/** name string */
	String name;

	/** value string */
	String value;

	/**
	 * constructor
	 * @param owner
	 * @param name
	 * @param value
	 */
	PrefEntry(PrefStore owner, String name, String value) {
		this.owner = owner;
		this.name = name;
		this.value = value;
	}
}
