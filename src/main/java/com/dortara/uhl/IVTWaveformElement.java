/*
 * Pairs a start time with a waveform definition as an IVT element of type 3, and flattens the pair
 * into eight ints.
 */
package com.dortara.uhl;

public class IVTWaveformElement extends IVTElement {
	private WaveformEffectDefinition definition;

	public IVTWaveformElement(int time, WaveformEffectDefinition definition) {
		// element type 3: waveform
		super(3, time);
		this.definition = definition;
	}

	/**
	 * The order is type, time, a fixed 0, data size, sample rate, bit depth, magnitude and
	 * actuator index; the sample data itself is not included.
	 */
	public int[] getBuffer() {
		return new int[] { getType(), getTime(), 0, definition.getDataSize(),
				definition.getSampleRate(), definition.getBitDepth(),
				definition.getMagnitude(), definition.getActuatorIndex() };
	}

	public WaveformEffectDefinition getDefinition() {
		return definition;
	}

	public void setDefinition(WaveformEffectDefinition definition) {
		this.definition = definition;
	}
}
