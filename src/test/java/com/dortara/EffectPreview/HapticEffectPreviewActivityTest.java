/*
 * Robolectric tests of the splash screen: each builds HapticEffectPreviewActivity, runs the main
 * looper past the splash delay and checks what it starts, the effect list on the default
 * configuration and the tab screen at 1280×800 dp.
 */
package com.dortara.EffectPreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HapticEffectPreviewActivityTest {

	/** The screen that the splash opens: none before 4 s, then the one returned. */
	private Intent startedAfterSplash(ActivityController<HapticEffectPreviewActivity> splash) {
		// 3800 ms then 300 more bracket the switch: nothing may start by 3.8 s and one must have
		// started by 4.1 s.
		ShadowLooper.idleMainLooper(3800, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		return shadowOf(splash.get()).getNextStartedActivity();
	}

	@Test
	public void phoneOpensEffectListAfterSplash() {
		ActivityController<HapticEffectPreviewActivity> splash = Robolectric
				.buildActivity(HapticEffectPreviewActivity.class).setup();
		Intent next = startedAfterSplash(splash);
		assertEquals(EffectListActivity.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself once it hands over.
		assertTrue(splash.get().isFinishing());
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-mdpi")
	public void tabletOpensTabActivityAfterSplash() {
		ActivityController<HapticEffectPreviewActivity> splash = Robolectric
				.buildActivity(HapticEffectPreviewActivity.class).setup();
		Intent next = startedAfterSplash(splash);
		assertEquals(EffectPreviewTabActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void destroyedSplashOpensNothing() {
		ActivityController<HapticEffectPreviewActivity> splash = Robolectric
				.buildActivity(HapticEffectPreviewActivity.class).setup();
		// Destroyed before the delay ends, the splash must drop its pending switch, so no screen
		// starts.
		splash.pause().stop().destroy();
		assertNull(startedAfterSplash(splash));
	}
}
