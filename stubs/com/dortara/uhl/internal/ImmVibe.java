/*
 * Stand-in for the native haptic player, which these machines and phones without it lack. It is an
 * emulated device with one actuator, Android's own android.os.Vibrator: each effect runs the
 * vibrator for the effect's duration at a strength from its magnitude, and reports playing until
 * that duration has passed (times on SystemClock.uptimeMillis). IVT data is the player's own
 * format, which the stand-in does not read: each IVT effect plays for IVT_EFFECT_MS.
 */
package com.dortara.uhl.internal;

import android.content.Context;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.dortara.uhl.Launcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Each effect is one steady run of Android's vibrator, tracked only by its end time. The stub
 * ignores the style, period, attack and fade arguments that a haptic player uses to shape an
 * effect. It also ignores the sample contents of waveform and streaming data, which set only the
 * length. Every effect therefore plays as a flat buzz at one strength.
 */
public class ImmVibe implements ImmVibeAPI {
	public static final int DEVICE_STATE_ATTACHED = 1;
	public static final int DEVICE_STATE_BUSY = 2;
	/** Capability ids of the stand-in device. */
	public static final int CAPABILITY_AMPLITUDE_CONTROL = 0;
	public static final int CAPABILITY_MAX_MAGNITUDE = 1;
	public static final int CAPABILITY_DEVICE_NAME = 2;

	private static final int MAX_MAGNITUDE = 10000;
	private static final int IVT_EFFECT_MS = 500;
	/**
	 * Durations in ms of the built-in families with _100, _66 and _33 ids, from SHARP_CLICK (ids 0
	 * to 2) to TRANSITION_BOUNCE (ids 60 to 62).
	 */
	private static final int[] TRIPLE_FAMILY_MS = { 15, 25, 40, 60, 120, 140, 180, 250, 10,
			1000, 250, 1000, 300, 1000, 300, 100, 1000, 300, 1500, 150, 250 };
	/** IMPACT_WOOD, IMPACT_METAL and IMPACT_RUBBER, ids 93 to 101. */
	private static final int[] IMPACT_MS = { 50, 80, 60 };

	private static ImmVibe sInstance;

	private final Vibrator mVibrator;
	private int mNextHandle = 1;
	/** Open device handles and the properties written to each. */
	private final Map<Integer, Map<Integer, Object>> mDevices = new HashMap<Integer, Map<Integer, Object>>();
	private final Map<Integer, Effect> mEffects = new HashMap<Integer, Effect>();

	private static class Effect {
		int device;
		long end;
		int magnitude;
		/** Time left when paused, or -1 while not paused. */
		long pausedLeft = -1;
	}

	private ImmVibe(Context context) {
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static ImmVibeAPI getInstance() {
		return sInstance;
	}

	public static synchronized ImmVibeAPI init(Context context) {
		if (sInstance == null) {
			sInstance = new ImmVibe(context);
		}
		return sInstance;
	}

	private static RuntimeException invalid() {
		return new RuntimeException("VIBE_E_INVALID_ARGUMENT");
	}

	private static long now() {
		return SystemClock.uptimeMillis();
	}

	private Map<Integer, Object> properties(int deviceHandle) {
		Map<Integer, Object> properties = mDevices.get(deviceHandle);
		if (properties == null) {
			throw invalid();
		}
		return properties;
	}

	private Effect effect(int deviceHandle, int effectHandle) {
		Effect effect = mEffects.get(effectHandle);
		if (effect == null || effect.device != deviceHandle) {
			throw invalid();
		}
		return effect;
	}

	private static void checkIndex(int deviceIndex) {
		if (deviceIndex != 0) {
			throw invalid();
		}
	}

	private void vibrate(long delay, long duration, int magnitude) {
		if (duration > 0) {
			int amplitude = Math.max(1, Math.min(VibrationEffect.MAX_AMPLITUDE,
					magnitude * VibrationEffect.MAX_AMPLITUDE / MAX_MAGNITUDE));
			mVibrator.vibrate(VibrationEffect.createWaveform(new long[] { delay, duration },
					new int[] { 0, amplitude }, -1));
		}
	}

	private int start(int deviceHandle, long duration, int magnitude) {
		properties(deviceHandle);
		Effect effect = new Effect();
		effect.device = deviceHandle;
		effect.magnitude = magnitude;
		playFor(effect, 0, duration);
		mEffects.put(mNextHandle, effect);
		return mNextHandle++;
	}

	/** Plays the effect on, delay ms from now, for the given time. */
	private void playFor(Effect effect, long delay, long duration) {
		effect.end = now() + delay + duration;
		effect.pausedLeft = -1;
		vibrate(delay, duration, effect.magnitude);
	}

	private static long waveformMs(int samples, int sampleRate) {
		return samples * 1000L / sampleRate;
	}

	public synchronized int getDeviceCount() {
		return 1;
	}

	public synchronized int openDevice(int deviceIndex) {
		checkIndex(deviceIndex);
		mDevices.put(mNextHandle, new HashMap<Integer, Object>());
		return mNextHandle++;
	}

	public synchronized int openCompositeDevice(int deviceCount) {
		if (deviceCount != getDeviceCount()) {
			throw invalid();
		}
		return openDevice(0);
	}

	public synchronized void closeDevice(int deviceHandle) {
		stopAllPlayingEffects(deviceHandle);
		mDevices.remove(deviceHandle);
	}

	public boolean isEmulator() {
		return true;
	}

	public synchronized boolean getDeviceCapabilityBool(int deviceIndex, int capability) {
		checkIndex(deviceIndex);
		if (capability != CAPABILITY_AMPLITUDE_CONTROL) {
			throw invalid();
		}
		return mVibrator.hasAmplitudeControl();
	}

	public synchronized int getDeviceCapabilityInt32(int deviceIndex, int capability) {
		checkIndex(deviceIndex);
		if (capability != CAPABILITY_MAX_MAGNITUDE) {
			throw invalid();
		}
		return MAX_MAGNITUDE;
	}

	public synchronized String getDeviceCapabilityString(int deviceIndex, int capability) {
		checkIndex(deviceIndex);
		if (capability != CAPABILITY_DEVICE_NAME) {
			throw invalid();
		}
		return "Android vibrator";
	}

	public synchronized int getDeviceState(int deviceIndex) {
		checkIndex(deviceIndex);
		for (Effect effect : mEffects.values()) {
			if (effect.pausedLeft < 0 && effect.end > now()) {
				return DEVICE_STATE_ATTACHED | DEVICE_STATE_BUSY;
			}
		}
		return DEVICE_STATE_ATTACHED;
	}

	public synchronized boolean getDevicePropertyBool(int deviceHandle, int property) {
		return Boolean.TRUE.equals(properties(deviceHandle).get(property));
	}

	public synchronized int getDevicePropertyInt32(int deviceHandle, int property) {
		Object value = properties(deviceHandle).get(property);
		return value == null ? 0 : (Integer) value;
	}

	public synchronized String getDevicePropertyString(int deviceHandle, int property) {
		return (String) properties(deviceHandle).get(property);
	}

	public synchronized void setDevicePropertyBool(int deviceHandle, int property, boolean value) {
		properties(deviceHandle).put(property, value);
	}

	public synchronized void setDevicePropertyInt32(int deviceHandle, int property, int value) {
		properties(deviceHandle).put(property, value);
	}

	public synchronized void setDevicePropertyString(int deviceHandle, int property, String value) {
		properties(deviceHandle).put(property, value);
	}

	public synchronized int playUHLEffect(int deviceHandle, int effectId) {
		int duration = getUHLEffectDuration(effectId);
		// Numbered families (ALERT, EXPLOSION, WEAPON, TEXTURE) play at full strength; the others
		// come as _100, _66, _33 triples from ids 0, 93 and 112.
		boolean numbered = (effectId >= Launcher.ALERT1 && effectId < Launcher.IMPACT_WOOD_100)
				|| (effectId >= Launcher.TEXTURE1 && effectId < Launcher.ENGINE1_100);
		int first = effectId >= Launcher.ENGINE1_100 ? Launcher.ENGINE1_100
				: effectId >= Launcher.IMPACT_WOOD_100 ? Launcher.IMPACT_WOOD_100 : Launcher.SHARP_CLICK_100;
		int magnitude = numbered ? MAX_MAGNITUDE : new int[] { MAX_MAGNITUDE, 6600, 3300 }[(effectId - first) % 3];
		return start(deviceHandle, duration, magnitude);
	}

	public int getUHLEffectDuration(int effectId) {
		if (effectId < Launcher.SHARP_CLICK_100 || effectId > Launcher.ENGINE4_33) {
			throw invalid();
		}
		if (effectId < Launcher.ALERT1) {
			return TRIPLE_FAMILY_MS[effectId / 3];
		} else if (effectId < Launcher.EXPLOSION1) { // ALERT1 to ALERT10
			return 1000;
		} else if (effectId < Launcher.WEAPON1) { // EXPLOSION1 to EXPLOSION10
			return 800;
		} else if (effectId < Launcher.IMPACT_WOOD_100) { // WEAPON1 to WEAPON10
			return 400;
		} else if (effectId < Launcher.TEXTURE1) {
			return IMPACT_MS[(effectId - Launcher.IMPACT_WOOD_100) / 3];
		} else if (effectId < Launcher.ENGINE1_100) { // TEXTURE1 to TEXTURE10
			return 600;
		}
		return 2000; // ENGINE1 to ENGINE4
	}

	public synchronized int playMagSweepEffect(int deviceHandle, int duration, int magnitude,
			int style, int attackTime, int attackLevel, int fadeTime, int fadeLevel) {
		return start(deviceHandle, duration, magnitude);
	}

	public synchronized int playPeriodicEffect(int deviceHandle, int duration, int magnitude,
			int period, int styleAndWaveType, int attackTime, int attackLevel, int fadeTime,
			int fadeLevel) {
		return start(deviceHandle, duration, magnitude);
	}

	public synchronized int playWaveformEffect(int deviceHandle, byte[] data, int dataSize,
			int sampleRate, int bitDepth, int magnitude) {
		return start(deviceHandle, waveformMs(dataSize * 8 / bitDepth, sampleRate), magnitude);
	}

	public synchronized int playEnhancedWaveformEffect(int deviceHandle, byte[] data,
			int sampleRate, int format, int magnitude, int secureMode) {
		return start(deviceHandle, waveformMs(data.length, sampleRate), magnitude);
	}

	public synchronized int playIVTEffect(int deviceHandle, byte[] ivt, int effectIndex) {
		return start(deviceHandle, IVT_EFFECT_MS, MAX_MAGNITUDE);
	}

	/** Plays the effect once and then repeats it the given number of times. */
	public synchronized int playIVTEffectRepeat(int deviceHandle, byte[] ivt, int effectIndex,
			byte repetitions) {
		return start(deviceHandle, IVT_EFFECT_MS * (repetitions + 1), MAX_MAGNITUDE);
	}

	/** The interpolant, 0 to 10000, sets the strength. */
	public synchronized int playIVTInterpolatedEffect(int deviceHandle, byte[] ivt,
			int effectIndex, int interpolant) {
		return start(deviceHandle, IVT_EFFECT_MS, interpolant);
	}

	public synchronized void stopAllPlayingEffects(int deviceHandle) {
		properties(deviceHandle);
		for (Effect effect : mEffects.values()) {
			if (effect.device == deviceHandle) {
				stop(effect);
			}
		}
	}

	private void stop(Effect effect) {
		effect.end = Math.min(effect.end, now());
		effect.pausedLeft = -1;
		// Android's Vibrator.cancel turns off whatever vibration is running. So stopping or
		// pausing one effect here also silences any other effect still counted as playing, where
		// the interface's stopPlayingEffect and pausePlayingEffect act on just that one effect
		// handle.
		mVibrator.cancel();
	}

	public synchronized void stopPlayingEffect(int deviceHandle, int effectHandle) {
		stop(effect(deviceHandle, effectHandle));
	}

	public synchronized void pausePlayingEffect(int deviceHandle, int effectHandle) {
		Effect effect = effect(deviceHandle, effectHandle);
		if (getEffectState(deviceHandle, effectHandle) == VIBE_EFFECT_STATE_PLAYING) {
			effect.pausedLeft = effect.end - now();
			mVibrator.cancel();
		}
	}

	public synchronized void resumePausedEffect(int deviceHandle, int effectHandle) {
		Effect effect = effect(deviceHandle, effectHandle);
		if (effect.pausedLeft >= 0) {
			playFor(effect, 0, effect.pausedLeft);
		}
	}

	public synchronized int getEffectState(int deviceHandle, int effectHandle) {
		Effect effect = effect(deviceHandle, effectHandle);
		if (effect.pausedLeft >= 0) {
			return VIBE_EFFECT_STATE_PAUSED;
		}
		return effect.end > now() ? VIBE_EFFECT_STATE_PLAYING : VIBE_EFFECT_STATE_NOT_PLAYING;
	}

	public synchronized int getEffectRemainingDuration(int deviceHandle, int effectHandle) {
		Effect effect = effect(deviceHandle, effectHandle);
		return (int) (effect.pausedLeft >= 0 ? effect.pausedLeft : Math.max(0, effect.end - now()));
	}

	/**
	 * A playing or paused effect plays the new definition from now on, for its whole duration.
	 */
	private void modify(int deviceHandle, int effectHandle, long duration, int magnitude) {
		Effect effect = effect(deviceHandle, effectHandle);
		if (getEffectState(deviceHandle, effectHandle) == VIBE_EFFECT_STATE_NOT_PLAYING) {
			throw new RuntimeException("VIBE_E_NOT_PLAYING");
		}
		effect.magnitude = magnitude;
		if (effect.pausedLeft >= 0) {
			effect.pausedLeft = duration;
		} else {
			playFor(effect, 0, duration);
		}
	}

	public synchronized void modifyPlayingMagSweepEffect(int deviceHandle, int effectHandle,
			int duration, int magnitude, int style, int attackTime, int attackLevel, int fadeTime,
			int fadeLevel) {
		modify(deviceHandle, effectHandle, duration, magnitude);
	}

	public synchronized void modifyPlayingPeriodicEffect(int deviceHandle, int effectHandle,
			int duration, int magnitude, int period, int styleAndWaveType, int attackTime,
			int attackLevel, int fadeTime, int fadeLevel) {
		modify(deviceHandle, effectHandle, duration, magnitude);
	}

	public synchronized void modifyPlayingInterpolatedEffectInterpolant(int deviceHandle,
			int effectHandle, int interpolant) {
		modify(deviceHandle, effectHandle, getEffectRemainingDuration(deviceHandle, effectHandle),
				interpolant);
	}

	/** Appended data plays after what is left of the effect, or from now once it has ended. */
	private void append(int deviceHandle, int effectHandle, long duration, int magnitude) {
		Effect effect = effect(deviceHandle, effectHandle);
		effect.magnitude = magnitude;
		if (effect.pausedLeft >= 0) {
			effect.pausedLeft += duration;
		} else {
			playFor(effect, 0, Math.max(0, effect.end - now()) + duration);
		}
	}

	public synchronized void appendWaveformEffect(int deviceHandle, int effectHandle,
			byte[] data, int dataSize, int sampleRate, int bitDepth, int magnitude) {
		append(deviceHandle, effectHandle, waveformMs(dataSize * 8 / bitDepth, sampleRate), magnitude);
	}

	public synchronized void appendEnhancedWaveformEffect(int deviceHandle, int effectHandle,
			byte[] data, int sampleRate, int format, int magnitude, int secureMode) {
		append(deviceHandle, effectHandle, waveformMs(data.length, sampleRate), magnitude);
	}

	public synchronized void replaceEnhancedWaveformEffect(int deviceHandle, int effectHandle,
			byte[] data, int sampleRate, int format, int magnitude, int secureMode) {
		modify(deviceHandle, effectHandle, waveformMs(data.length, sampleRate), magnitude);
	}

	public synchronized int createStreamingEffect(int deviceHandle) {
		return start(deviceHandle, 0, MAX_MAGNITUDE);
	}

	public synchronized void playStreamingSample(int deviceHandle, int effectHandle,
			byte[] sample, int duration) {
		playFor(effect(deviceHandle, effectHandle), 0, duration);
	}

	/** The sample starts offset ms from now. */
	public synchronized void playStreamingSampleWithOffset(int deviceHandle, int effectHandle,
			byte[] sample, int offset, int duration) {
		playFor(effect(deviceHandle, effectHandle), offset, duration);
	}

	public synchronized void destroyStreamingEffect(int deviceHandle, int effectHandle) {
		stopPlayingEffect(deviceHandle, effectHandle);
		mEffects.remove(effectHandle);
	}
}
