package com.dortara.uhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Vibrator;

import com.dortara.uhl.internal.ImmVibe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	private Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshDevice() {
		// Without this reset, init would return the instance left by an earlier test, with that
		// test's open handles and effects.
		ReflectionHelpers.setStaticField(ImmVibe.class, "sInstance", null);
	}

	private ShadowVibrator vibrator() {
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
	}

	@Test
	public void playsAndStopsBuiltInEffects() {
		Launcher launcher = new Launcher(app);
		launcher.play(Launcher.LONG_BUZZ_100);
		assertTrue(vibrator().isVibrating());
		assertEquals(1000, vibrator().getMilliseconds());
		launcher.stop();
		assertFalse(vibrator().isVibrating());

		launcher.play(Launcher.ENGINE4_33);
		assertTrue(vibrator().isVibrating());
		try {
			launcher.play(124);
			fail("124 is past the last built-in effect");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void fallsBackToDeviceZeroWhenTheDefaultDeviceFails() {
		Context failingOnce = new ContextWrapper(app) {
			private boolean failed;

			@Override
			public String getPackageName() {
				// Only the first call throws, so the first use of this context fails and every
				// later one succeeds.
				if (!failed) {
					failed = true;
					throw new RuntimeException("default device fails");
				}
				return super.getPackageName();
			}
		};
		Launcher launcher = new Launcher(failingOnce);
		launcher.play(Launcher.BUMP_100);
		assertTrue(vibrator().isVibrating());
	}

	@Test
	public void durationsComeFromTheDevice() {
		LauncherEx2 launcher = new LauncherEx2(app);
		assertFalse(launcher.isTouchSense());
		assertEquals(1000, launcher.getDuration(Launcher.LONG_BUZZ_33));
		assertTrue(launcher.getDuration(Launcher.SHARP_CLICK_100) < launcher.getDuration(Launcher.LONG_BUZZ_100));
		// Unlike play, getDuration is expected to give 0 for ids on either side of the built-in
		// range.
		assertEquals(0, launcher.getDuration(-1));
		assertEquals(0, launcher.getDuration(124));
	}
}
