package com.dortara.uhl;

/**
 * Holds IVT data, the player's own format, as it is handed to the device.
 */
public class IVTBuffer {
	private byte[] buffer;

	public IVTBuffer(byte[] buffer) {
		this.buffer = buffer;
	}

	public byte[] getBuffer() {
		return buffer;
	}
}
