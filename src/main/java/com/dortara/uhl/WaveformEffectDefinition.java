/*
 * Holds the six parameters of a waveform effect (sample bytes, their size, sample rate, bit depth,
 * magnitude and actuator index) with plain getters and setters, none of which validate or relate
 * the values.
 */
package com.dortara.uhl;

public class WaveformEffectDefinition {
	
	private int actuatorIndex;
	private int bitDepth;
	private byte[] data;
	private int dataSize;
	private int magnitude;
	private int sampleRate;
	
	/**
	 * Keeps the caller's array itself, not a copy, so later changes to it show through getData;
	 * dataSize is stored as given and is not checked against data.length.
	 */
	public WaveformEffectDefinition(byte[] data, int dataSize, int sampleRate, int bitDepth, int magnitude, int actuatorIndex) {
		setData(data);
		setDataSize(dataSize);
		setSampleRate(sampleRate);
		setBitDepth(bitDepth);
		setMagnitude(magnitude);
		setActuatorIndex(actuatorIndex);
	}
	
	public int getActuatorIndex() {
		return actuatorIndex;
	}
	public int getBitDepth() {
		return bitDepth;
	}
	
	public byte[] getData() {
		return data;
	}
	
	public int getDataSize() {
		return dataSize;
	}
	
	public int getMagnitude() {
	    return magnitude;
	}
	
	public int getSampleRate() {
		return sampleRate;
	}
	
	public void setActuatorIndex(int actuatorIndex) {
		this.actuatorIndex = actuatorIndex;
	}
	
	public void setBitDepth(int bitDepth) {
		this.bitDepth = bitDepth;
	}
	
	public void setData(byte[] data) {
		this.data = data;
	}
	
	public void setDataSize(int dataSize) {
		this.dataSize = dataSize;
	}
	
	public void setMagnitude(int magnitude) {
		this.magnitude = magnitude;
	}
	
	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}
}
