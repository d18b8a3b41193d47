/*
 * Carries the five waveform values that EffectHandle unpacks into separate player arguments in the
 * player's order; nothing changes them after the constructor, and getData returns the array that
 * was passed in, not a copy.
 */
package com.dortara.uhl;

/**
 * Plain holder for enhanced waveform parameters.
 */
public class EnhancedWaveformEffectDefinition {
	private byte[] data;
	private int sampleRate;
	private int format;
	private int magnitude;
	private int secureMode;

	public EnhancedWaveformEffectDefinition(byte[] data, int sampleRate, int format, int magnitude, int secureMode) {
		this.data = data;
		this.sampleRate = sampleRate;
		this.format = format;
		this.magnitude = magnitude;
		this.secureMode = secureMode;
	}

	public byte[] getData() {
		return data;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getFormat() {
		return format;
	}

	public int getMagnitude() {
		return magnitude;
	}

	public int getSecureMode() {
		return secureMode;
	}
}
