/*
 * Controls one started effect by forwarding each call to the player, putting the device handle and
 * effect handle fixed at construction ahead of the call's own arguments. Definition objects are
 * unpacked into separate values in the order ImmVibeAPI declares. The player comes from
 * ImmVibe.getInstance() on every call rather than being kept, so a handle uses whatever instance
 * ImmVibe holds at that moment. Nothing here catches, so the player's exceptions reach the caller.
 */
package com.dortara.uhl.internal;

import com.dortara.uhl.EnhancedWaveformEffectDefinition;
import com.dortara.uhl.MagSweepEffectDefinition;
import com.dortara.uhl.PeriodicEffectDefinition;
import com.dortara.uhl.WaveformEffectDefinition;

/**
 * Handle of an effect that a Device started: each call goes to the player for this device and
 * effect handle.
 */
public class EffectHandle implements com.dortara.uhl.EffectHandle {
	/**
	 * The device handle the effect was played on and the effect handle that play returned; both
	 * stay fixed for the life of this object.
	 */
	private int mDeviceHandle;
	private int mEffectHandle;

	public EffectHandle(int deviceHandle, int effectHandle) {
		mDeviceHandle = deviceHandle;
		mEffectHandle = effectHandle;
	}

	/**
	 * Looked up on each call, never cached, so tests that reset ImmVibe's instance are not left
	 * holding an old player here.
	 */
	private static ImmVibeAPI wrapper() {
		return ImmVibe.getInstance();
	}

	public void appendEnhancedWaveformEffect(EnhancedWaveformEffectDefinition definition) {
		wrapper().appendEnhancedWaveformEffect(mDeviceHandle, mEffectHandle, definition.getData(),
				definition.getSampleRate(), definition.getFormat(), definition.getMagnitude(),
				definition.getSecureMode());
	}

	public void appendWaveformEffect(WaveformEffectDefinition definition) {
		wrapper().appendWaveformEffect(mDeviceHandle, mEffectHandle, definition.getData(),
				definition.getDataSize(), definition.getSampleRate(), definition.getBitDepth(),
				definition.getMagnitude());
	}

	/**
	 * Afterwards the handle is unknown to the player: DeviceTest expects getState to throw
	 * VIBE_E_INVALID_ARGUMENT.
	 */
	public void destroyStreamingEffect() {
		wrapper().destroyStreamingEffect(mDeviceHandle, mEffectHandle);
	}

	public int getRemainingDuration() {
		return wrapper().getEffectRemainingDuration(mDeviceHandle, mEffectHandle);
	}

	public int getState() {
		return wrapper().getEffectState(mDeviceHandle, mEffectHandle);
	}

	/**
	 * Each check asks the player again; a stopped or finished effect is neither paused nor
	 * playing.
	 */
	public boolean isPaused() {
		return getState() == ImmVibeAPI.VIBE_EFFECT_STATE_PAUSED;
	}

	public boolean isPlaying() {
		return getState() == ImmVibeAPI.VIBE_EFFECT_STATE_PLAYING;
	}

	public void modifyPlayingInterpolatedEffectInterpolant(int interpolant) {
		wrapper().modifyPlayingInterpolatedEffectInterpolant(mDeviceHandle, mEffectHandle, interpolant);
	}

	public void modifyPlayingMagSweepEffect(MagSweepEffectDefinition definition) {
		wrapper().modifyPlayingMagSweepEffect(mDeviceHandle, mEffectHandle,
				definition.getDuration(), definition.getMagnitude(), definition.getStyle(),
				definition.getAttackTime(), definition.getAttackLevel(), definition.getFadeTime(),
				definition.getFadeLevel());
	}

	public void modifyPlayingPeriodicEffect(PeriodicEffectDefinition definition) {
		wrapper().modifyPlayingPeriodicEffect(mDeviceHandle, mEffectHandle,
				definition.getDuration(), definition.getMagnitude(), definition.getPeriod(),
				definition.getStyleAndWaveType(), definition.getAttackTime(),
				definition.getAttackLevel(), definition.getFadeTime(), definition.getFadeLevel());
	}

	public void pause() {
		wrapper().pausePlayingEffect(mDeviceHandle, mEffectHandle);
	}

	/**
	 * DeviceTest: a 100 ms sample leaves 100 ms remaining, while the offset variant with offset 50
	 * and duration 100 reports 150.
	 */
	public void playStreamingSample(byte[] buffer, int duration) {
		wrapper().playStreamingSample(mDeviceHandle, mEffectHandle, buffer, duration);
	}

	public void playStreamingSampleWithOffset(byte[] buffer, int offset, int duration) {
		wrapper().playStreamingSampleWithOffset(mDeviceHandle, mEffectHandle, buffer, offset, duration);
	}

	public void replaceEnhancedWaveformEffect(EnhancedWaveformEffectDefinition definition) {
		wrapper().replaceEnhancedWaveformEffect(mDeviceHandle, mEffectHandle, definition.getData(),
				definition.getSampleRate(), definition.getFormat(), definition.getMagnitude(),
				definition.getSecureMode());
	}

	public void resume() {
		wrapper().resumePausedEffect(mDeviceHandle, mEffectHandle);
	}

	public void stop() {
		wrapper().stopPlayingEffect(mDeviceHandle, mEffectHandle);
	}
}
