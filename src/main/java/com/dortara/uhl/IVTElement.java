package com.dortara.uhl;

/**
 * An element of an IVT timeline: its type and its start time in ms.
 */
public abstract class IVTElement {
	private int type;
	private int time;

	protected IVTElement(int type, int time) {
		this.type = type;
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public int getTime() {
		return time;
	}
}
