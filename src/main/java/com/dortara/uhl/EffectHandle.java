/*
 * Declares the controls for one effect on a device: querying its state and duration, pausing,
 * resuming and stopping it, changing a playing effect, and feeding or editing streaming and
 * waveform data. Device returns it from every play method, either as an internal handle or as a
 * delayed handle.
 */
package com.dortara.uhl;

public interface EffectHandle {
	public void appendEnhancedWaveformEffect(
			EnhancedWaveformEffectDefinition definition);

	public void appendWaveformEffect(WaveformEffectDefinition definition);

	public void destroyStreamingEffect();

	public int getRemainingDuration();

	public int getState();

	public boolean isPaused();

	public boolean isPlaying();

	public void modifyPlayingInterpolatedEffectInterpolant(int interpolant);

	public void modifyPlayingMagSweepEffect(MagSweepEffectDefinition definition);

	public void modifyPlayingPeriodicEffect(PeriodicEffectDefinition definition);

	public void pause();

	public void playStreamingSample(byte[] buffer, int duration);

	public void playStreamingSampleWithOffset(byte[] buffer, int offset,
			int duration);

	public void replaceEnhancedWaveformEffect(
			EnhancedWaveformEffectDefinition definition);

	public void resume();

	public void stop();
}
