package com.dortara.uhl.internal;

/**
 * The haptic player that Device, Launcher and EffectHandle call. Devices are opened by index and
 * then addressed by handle; each play returns the handle of the effect that it started. A call on
 * an index or a handle that is not open throws RuntimeException.
 */
public interface ImmVibeAPI {
	public static final int VIBE_EFFECT_STATE_NOT_PLAYING = 0;
	public static final int VIBE_EFFECT_STATE_PLAYING = 1;
	public static final int VIBE_EFFECT_STATE_PAUSED = 2;

	public int getDeviceCount();

	public int openDevice(int deviceIndex);

	public int openCompositeDevice(int deviceCount);

	public void closeDevice(int deviceHandle);

	/**
	 * True when the device emulates haptics rather than being a TouchSense device.
	 */
	public boolean isEmulator();

	public boolean getDeviceCapabilityBool(int deviceIndex, int capability);

	public int getDeviceCapabilityInt32(int deviceIndex, int capability);

	public String getDeviceCapabilityString(int deviceIndex, int capability);

	public int getDeviceState(int deviceIndex);

	public boolean getDevicePropertyBool(int deviceHandle, int property);

	public int getDevicePropertyInt32(int deviceHandle, int property);

	public String getDevicePropertyString(int deviceHandle, int property);

	public void setDevicePropertyBool(int deviceHandle, int property, boolean value);

	public void setDevicePropertyInt32(int deviceHandle, int property, int value);

	public void setDevicePropertyString(int deviceHandle, int property, String value);

	/**
	 * Plays one of the built-in effects numbered by Launcher's constants.
	 */
	public int playUHLEffect(int deviceHandle, int effectId);

	public int getUHLEffectDuration(int effectId);

	public int playMagSweepEffect(int deviceHandle, int duration, int magnitude, int style,
			int attackTime, int attackLevel, int fadeTime, int fadeLevel);

	public int playPeriodicEffect(int deviceHandle, int duration, int magnitude, int period,
			int styleAndWaveType, int attackTime, int attackLevel, int fadeTime, int fadeLevel);

	public int playWaveformEffect(int deviceHandle, byte[] data, int dataSize, int sampleRate,
			int bitDepth, int magnitude);

	public int playEnhancedWaveformEffect(int deviceHandle, byte[] data, int sampleRate,
			int format, int magnitude, int secureMode);

	public int playIVTEffect(int deviceHandle, byte[] ivt, int effectIndex);

	public int playIVTEffectRepeat(int deviceHandle, byte[] ivt, int effectIndex, byte repetitions);

	public int playIVTInterpolatedEffect(int deviceHandle, byte[] ivt, int effectIndex,
			int interpolant);

	public void stopAllPlayingEffects(int deviceHandle);

	public void stopPlayingEffect(int deviceHandle, int effectHandle);

	public void pausePlayingEffect(int deviceHandle, int effectHandle);

	public void resumePausedEffect(int deviceHandle, int effectHandle);

	public int getEffectState(int deviceHandle, int effectHandle);

	public int getEffectRemainingDuration(int deviceHandle, int effectHandle);

	public void modifyPlayingMagSweepEffect(int deviceHandle, int effectHandle, int duration,
			int magnitude, int style, int attackTime, int attackLevel, int fadeTime, int fadeLevel);

	public void modifyPlayingPeriodicEffect(int deviceHandle, int effectHandle, int duration,
			int magnitude, int period, int styleAndWaveType, int attackTime, int attackLevel,
			int fadeTime, int fadeLevel);

	public void modifyPlayingInterpolatedEffectInterpolant(int deviceHandle, int effectHandle,
			int interpolant);

	public void appendWaveformEffect(int deviceHandle, int effectHandle, byte[] data,
			int dataSize, int sampleRate, int bitDepth, int magnitude);

	public void appendEnhancedWaveformEffect(int deviceHandle, int effectHandle, byte[] data,
			int sampleRate, int format, int magnitude, int secureMode);

	public void replaceEnhancedWaveformEffect(int deviceHandle, int effectHandle, byte[] data,
			int sampleRate, int format, int magnitude, int secureMode);

	/**
	 * Returns the handle of a streaming effect that plays nothing until a sample is played on it.
	 */
	public int createStreamingEffect(int deviceHandle);

	public void playStreamingSample(int deviceHandle, int effectHandle, byte[] sample, int duration);

	public void playStreamingSampleWithOffset(int deviceHandle, int effectHandle, byte[] sample,
			int offset, int duration);

	public void destroyStreamingEffect(int deviceHandle, int effectHandle);
}
