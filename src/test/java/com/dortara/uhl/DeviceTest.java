/*
 * Robolectric tests of Device and the effect handles it returns, run against the player ImmVibe
 * supplies after its static instance is cleared. They cover properties kept per device handle,
 * each kind of play and its duration, delayed plays waiting on Device's shared HandlerThread,
 * pause, resume, modify, append and replace on a handle, and streaming effects. Time moves only
 * when a test idles the loopers, so durations are checked at exact milliseconds.
 */
package com.dortara.uhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.HandlerThread;

import com.dortara.uhl.internal.ImmVibe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	private Application app = RuntimeEnvironment.getApplication();
	private Device device;

	@Before
	public void openDevice() {
		ReflectionHelpers.setStaticField(ImmVibe.class, "sInstance", null);
		// Opened without an index; properties set on it are not seen by the device opened by index
		// 0.
		device = Device.newDevice(app);
	}

	private static void pass(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** Lets the time pass, then runs what is due on Device's shared thread. */
	private static void passOnSharedThread(long ms) {
		pass(ms);
		// Delayed plays are queued on this thread's looper, which idling the main looper does not
		// run; the field is read by name through reflection.
		HandlerThread thread = ReflectionHelpers.getStaticField(Device.class, "mHandlerThread");
		shadowOf(thread.getLooper()).idle();
	}

	private static MagSweepEffectDefinition magSweep(int duration) {
		return new MagSweepEffectDefinition(duration, 10000, 0, 0, 0, 0, 0);
	}

	private static void assertThrows(String message, Runnable call) {
		// fail throws AssertionError, not a RuntimeException, so it escapes the catch when no
		// exception comes; any other RuntimeException fails on its message.
		try {
			call.run();
			fail("expected " + message);
		} catch (RuntimeException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void opensDevicesAndKeepsPropertiesByHandle() {
		Device single = Device.newDevice(app, 0);
		device.setPropertyInt32(1, 5);
		device.setPropertyBool(2, true);
		device.setPropertyString(3, "strong");
		assertEquals(5, device.getPropertyInt32(1));
		assertTrue(device.getPropertyBool(2));
		assertEquals("strong", device.getPropertyString(3));
		// An unset int reads 0 and an unset string null on the other handle.
		assertEquals(0, single.getPropertyInt32(1));
		assertNull(single.getPropertyString(3));

		assertEquals(10000, device.getCapabilityInt32(ImmVibe.CAPABILITY_MAX_MAGNITUDE));
		assertEquals("Android vibrator", device.getCapabilityString(ImmVibe.CAPABILITY_DEVICE_NAME));
		assertEquals(ImmVibe.DEVICE_STATE_ATTACHED, device.getState());
		device.playMagSweepEffect(magSweep(100));
		// A playing effect adds the BUSY flag to ATTACHED.
		assertEquals(ImmVibe.DEVICE_STATE_ATTACHED | ImmVibe.DEVICE_STATE_BUSY, device.getState());

		single.close();
		assertThrows("VIBE_E_INVALID_ARGUMENT", () -> single.getPropertyInt32(1));
		// After close the handle is rejected, and index 1 is rejected with the same message.
		assertThrows("VIBE_E_INVALID_ARGUMENT", () -> Device.newDevice(app, 1));
	}

	@Test
	public void eachKindOfEffectPlaysForItsDuration() {
		IVTBuffer ivt = new IVTBuffer(new byte[16]);
		EffectHandle[] handles = {
				device.playMagSweepEffect(magSweep(300)),
				device.playPeriodicEffect(new PeriodicEffectDefinition(300, 5000, 20, 0, 0, 0, 0, 0)),
				device.playWaveformEffect(new WaveformEffectDefinition(new byte[240], 240, 800, 8, 8000, 0)),
				device.playEnhancedWaveformEffect(new EnhancedWaveformEffectDefinition(new byte[240], 800, 0, 8000, 0)),
				device.playIVTEffect(ivt, 0),
				device.playIVTEffectRepeat(ivt, 0, (byte) 2),
				device.playIVTInterpolatedEffect(ivt, 0, 5000) };
		// Waveforms: 240 one-byte samples at 800 per second give 300 ms, as does the enhanced one.
		// The IVT effect lasts 500 ms, and repetitions 2 gives 1500, three times 500.
		int[] durations = { 300, 300, 300, 300, 500, 1500, 500 };
		for (int i = 0; i < handles.length; i++) {
			assertTrue(handles[i].isPlaying());
			assertEquals(durations[i], handles[i].getRemainingDuration());
		}
		pass(300);
		assertFalse(handles[0].isPlaying());
		assertFalse(handles[3].isPlaying());
		// At 300 ms the 300 ms effects have ended while the 500 ms IVT effect still plays.
		assertTrue(handles[4].isPlaying());
		device.stopAllPlayingEffects();
		assertFalse(handles[5].isPlaying());
	}

	@Test
	public void delayedPlaysWaitOnTheSharedThreadUntilStopped() {
		device.setMsDelay(50);
		EffectHandle played = device.playMagSweepEffectDelayed(magSweep(200));
		EffectHandle stopped = device.playPeriodicEffectDelayed(new PeriodicEffectDefinition(200, 5000, 20, 0, 0, 0, 0, 0));
		EffectHandle alsoPlayed = device.playIVTEffectDelayed(new IVTBuffer(new byte[16]), 0);
		assertFalse(played.isPlaying());
		// A handle whose delayed play has not started rejects pause with VIBE_E_EFFECT_IS_PENDING,
		// while stop is accepted and cancels it.
		assertThrows("VIBE_E_EFFECT_IS_PENDING", played::pause);
		stopped.stop();
		// 49 ms and then 1 ms pin the delay at 50; the stopped one never starts and still rejects
		// resume, and a started one leaves mPendingEffects.
		passOnSharedThread(49);
		assertFalse(played.isPlaying());
		passOnSharedThread(1);
		assertTrue(played.isPlaying());
		assertTrue(alsoPlayed.isPlaying());
		assertFalse(stopped.isPlaying());
		assertThrows("VIBE_E_EFFECT_IS_PENDING", stopped::resume);
		assertFalse(((List<?>) ReflectionHelpers.getField(device, "mPendingEffects")).contains(played));

		EffectHandle cancelled = device.playWaveformEffectDelayed(new WaveformEffectDefinition(new byte[80], 80, 800, 8, 8000, 0));
		// stopAllPlayingEffects also drops the queued play, so nothing starts when its 50 ms pass.
		device.stopAllPlayingEffects();
		passOnSharedThread(50);
		assertFalse(cancelled.isPlaying());
		assertFalse(played.isPlaying());
	}

	@Test
	public void handlesPauseResumeModifyAndAppend() {
		EffectHandle effect = device.playMagSweepEffect(magSweep(400));
		pass(100);
		effect.pause();
		assertTrue(effect.isPaused());
		pass(1000);
		// Paused at 100 of 400 ms, the remaining 300 holds through 1000 ms of pause.
		assertEquals(300, effect.getRemainingDuration());
		effect.resume();
		assertTrue(effect.isPlaying());
		effect.modifyPlayingMagSweepEffect(magSweep(1000));
		// Modify sets a new 1000 ms, and appending 80 samples at 800 per second adds 100: 1100.
		assertEquals(1000, effect.getRemainingDuration());
		effect.appendWaveformEffect(new WaveformEffectDefinition(new byte[80], 80, 800, 8, 8000, 0));
		assertEquals(1100, effect.getRemainingDuration());
		effect.stop();
		assertFalse(effect.isPlaying());
		// Once stopped, modifying throws VIBE_E_NOT_PLAYING.
		assertThrows("VIBE_E_NOT_PLAYING", () -> effect.modifyPlayingMagSweepEffect(magSweep(100)));

		EffectHandle periodic = device.playPeriodicEffect(new PeriodicEffectDefinition(300, 5000, 20, 0, 0, 0, 0, 0));
		periodic.modifyPlayingPeriodicEffect(new PeriodicEffectDefinition(600, 5000, 20, 0, 0, 0, 0, 0));
		assertEquals(600, periodic.getRemainingDuration());
		EffectHandle interpolated = device.playIVTInterpolatedEffect(new IVTBuffer(new byte[16]), 0, 1000);
		interpolated.modifyPlayingInterpolatedEffectInterpolant(9000);
		assertTrue(interpolated.isPlaying());
		EffectHandle enhanced = device.playEnhancedWaveformEffect(new EnhancedWaveformEffectDefinition(new byte[80], 800, 0, 8000, 0));
		enhanced.appendEnhancedWaveformEffect(new EnhancedWaveformEffectDefinition(new byte[80], 800, 0, 8000, 0));
		// Two 80-byte waveforms at 800 per second make 200 ms; replace drops both, and 400 bytes
		// give 500 ms.
		assertEquals(200, enhanced.getRemainingDuration());
		enhanced.replaceEnhancedWaveformEffect(new EnhancedWaveformEffectDefinition(new byte[400], 800, 0, 8000, 0));
		assertEquals(500, enhanced.getRemainingDuration());
	}

	@Test
	public void streamingEffectPlaysSamplesUntilDestroyed() {
		EffectHandle stream = device.createStreamingEffect();
		assertFalse(stream.isPlaying());
		stream.playStreamingSample(new byte[8], 100);
		// A created stream plays nothing until a sample arrives: a 100 ms sample reports 100, one
		// with offset 50 reports 150.
		assertEquals(100, stream.getRemainingDuration());
		pass(100);
		assertFalse(stream.isPlaying());
		stream.playStreamingSampleWithOffset(new byte[8], 50, 100);
		assertEquals(150, stream.getRemainingDuration());
		stream.destroyStreamingEffect();
		// After destroy the handle is unknown to the player.
		assertThrows("VIBE_E_INVALID_ARGUMENT", stream::getState);
	}
}
