/*
 * Checks that an IVTWaveformElement made from 250 and a waveform definition gives the buffer 3,
 * 250, 0, followed by the definition's five numbers in order.
 */
package com.dortara.uhl;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class IVTWaveformElementTest {
	@Test
	public void bufferHoldsTheElementsEightInts() {
		WaveformEffectDefinition definition = new WaveformEffectDefinition(new byte[4], 4, 8000, 8, 9000, 1);
		assertArrayEquals(new int[] { 3, 250, 0, 4, 8000, 8, 9000, 1 },
				new IVTWaveformElement(250, definition).getBuffer());
	}
}
