/*
 * Robolectric tests of the phone flow: the category list, the details screen a row opens, and how
 * touching an effect row plays or stops it. Each test resets the app's statics first, and the
 * static helpers here (timing, touch, text and icon lookup, the about dialog) are shared with
 * TabletScreenTest. Playback is observed through the shadow Android vibrator and the code line
 * each screen shows.
 */
package com.dortara.EffectPreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortara.uhl.Launcher;
import com.dortara.uhl.internal.ImmVibe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PhoneScreensTest {
	/**
	 * Position of the Buzz row in the category list; the effects asserted below, such as
	 * LONG_BUZZ_100 vibrating for 1000 ms, belong to it.
	 */
	private static final int BUZZ = 3;

	private ActivityController<EffectListActivity> categories;
	private ActivityController<EffectListDetailsActivity> details;

	@Before
	public void startOnCategoryList() {
		freshProcess();
		categories = Robolectric.buildActivity(EffectListActivity.class).setup();
	}

	/** Robolectric keeps statics between tests: start each as a new process would. */
	static void freshProcess() {
		// Static fields are set by name through reflection, so renaming ImmVibe.sInstance or
		// EffectPreviewLauncher.myLauncherInstance breaks every test's setup; the notice starts
		// off, and noticeAsksBeforePlaying turns it on itself.
		ReflectionHelpers.setStaticField(ImmVibe.class, "sInstance", null);
		ReflectionHelpers.setStaticField(EffectPreviewLauncher.class, "myLauncherInstance", null);
		Shared.isNotificationOn = false;
	}

	static ShadowVibrator vibrator() {
		Context app = RuntimeEnvironment.getApplication();
		// Plays end up on the system Vibrator service, so tests read its Robolectric shadow to see
		// whether, and for how long, it vibrates.
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
	}

	static void pass(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	static void touch(View row) {
		// Only ACTION_DOWN is sent, never UP: the rows start their delayed play on the press
		// itself.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static int icon(View parent, int id) {
		// Backgrounds are compared by the resource id Robolectric recorded when loading them.
		return shadowOf(parent.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static void pressMenu(android.app.Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
	}

	static String aboutText() {
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		// Expects the dialog's content view to be a single TextView; callers match the About text
		// by its start only.
		return ((TextView) shadowOf(about).getView()).getText().toString();
	}

	private ListView list(android.app.Activity activity) {
		return (ListView) activity.findViewById(R.id.ListView01);
	}

	private EffectListDetailsActivity openCategory(int position) {
		ListView list = list(categories.get());
		// getChildAt(position) treats the position as a child index, which holds only while the
		// list is scrolled to the top.
		list.performItemClick(list.getChildAt(position), position, position);
		// Robolectric records the started intent without launching it, so the details screen is
		// built here from that intent.
		Intent intent = shadowOf(categories.get()).getNextStartedActivity();
		details = Robolectric.buildActivity(EffectListDetailsActivity.class, intent).setup();
		return details.get();
	}

	@Test
	public void listsCategoriesWithAboutUnderThem() {
		ListView list = list(categories.get());
		String[] names = categories.get().getResources().getStringArray(R.array.effectCategories);
		// 14 categories plus About: rows 0 to 13 follow R.array.effectCategories and
		// Shared.iconArray by index, and row 14 is About.
		assertEquals(15, list.getAdapter().getCount());
		for (int i = 0; i < 14; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], text(row, R.id.TextViewLabel));
			assertEquals(Shared.iconArray[i], icon(row, R.id.TextViewImage));
		}
		assertEquals("About", text(list.getAdapter().getView(14, null, list), R.id.TextViewLabel));
	}

	@Test
	public void aboutRowAndMenuKeyShowTouchSenseSupport() {
		ListView list = list(categories.get());
		// Position 14 is the About row.
		list.performItemClick(list.getChildAt(14), 14, 14);
		assertTrue(aboutText().startsWith(Shared.TSNSupported));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		pressMenu(categories.get());
		assertTrue(aboutText().startsWith(Shared.TSNSupported));
	}

	@Test
	public void categoryOpensItsEffects() {
		EffectListDetailsActivity details = openCategory(BUZZ);
		View screen = details.getWindow().getDecorView();
		assertEquals("Buzz", text(screen, R.id.TextViewLabel));
		assertEquals(R.drawable.buzz, icon(screen, R.id.TextViewImage));
		ListView effects = list(details);
		// Buzz has 6 effects; row 5 is built through the adapter since it may lie below the
		// visible rows. The code line stays empty until something plays.
		assertEquals(6, effects.getAdapter().getCount());
		assertEquals("LONG_BUZZ_100", text(effects.getChildAt(0), R.id.TextViewLabel));
		assertEquals("SHORT_BUZZ_33", text(effects.getAdapter().getView(5, null, effects), R.id.TextViewLabel));
		assertEquals("", text(screen, R.id.TextViewCode));

		// A new process restores this screen without the category list running first.
		freshProcess();
		// The same intent alone must be enough to rebuild the 6-row list.
		ListView restored = list(Robolectric.buildActivity(EffectListDetailsActivity.class, details.getIntent()).setup().get());
		assertEquals(6, restored.getAdapter().getCount());
	}

	@Test
	public void touchPlaysAfter100msAndAgainOnceTheEffectHasEnded() {
		EffectListDetailsActivity details = openCategory(BUZZ);
		View row = list(details).getChildAt(0);
		touch(row);
		// 99 ms and then 1 ms pin the delay at exactly 100 ms; LONG_BUZZ_100 then runs the
		// vibrator for 1000 ms and the row turns SELECTOR_COLOR.
		pass(99);
		assertFalse(vibrator().isVibrating());
		pass(1);
		assertTrue(vibrator().isVibrating());
		assertEquals(1000, vibrator().getMilliseconds());
		assertEquals("launcher.play(" + Launcher.LONG_BUZZ_100 + ");", text(details.getWindow().getDecorView(), R.id.TextViewCode));
		assertEquals(Shared.SELECTOR_COLOR, ((ColorDrawable) row.getBackground()).getColor());
		// After those 1000 ms the effect has ended, so the next touch plays again instead of
		// stopping.
		pass(1000);
		assertFalse(vibrator().isVibrating());
		touch(row);
		pass(100);
		assertTrue(vibrator().isVibrating());
	}

	@Test
	public void touchOnPlayingRowOrLeavingStops() {
		EffectListDetailsActivity details = openCategory(BUZZ);
		View row = list(details).getChildAt(0);
		touch(row);
		pass(100);
		// A touch on the row still playing stops at once, with no 100 ms wait, and shows the stop
		// call.
		touch(row);
		assertFalse(vibrator().isVibrating());
		assertEquals("launcher.stop();", text(details.getWindow().getDecorView(), R.id.TextViewCode));

		touch(row);
		pass(100);
		assertTrue(vibrator().isVibrating());
		// this.details is the controller field, not the local activity; pausing the screen stops
		// the vibration.
		this.details.pause();
		assertFalse(vibrator().isVibrating());
	}

	@Test
	public void scrollWithin100msPlaysNothing() {
		EffectListDetailsActivity details = openCategory(0);
		ListView effects = list(details);
		View row = effects.getChildAt(1);
		// The press falls 10 px inside row 1; a 150 px drag 50 ms later is a scroll, which drops
		// the pending play, so 150 ms pass with no vibration and no code line.
		float x = row.getX() + 10, y = row.getY() + 10;
		effects.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		pass(50);
		effects.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, y - 150, 0));
		pass(100);
		assertFalse(vibrator().isVibrating());
		assertEquals("", text(details.getWindow().getDecorView(), R.id.TextViewCode));
	}

	@Test
	public void noticeAsksBeforePlaying() {
		// With the notice on, a touch waits for the dialog instead of playing after 100 ms.
		Shared.isNotificationOn = true;
		EffectListDetailsActivity details = openCategory(BUZZ);
		View row = list(details).getChildAt(0);
		touch(row);
		pass(100);
		assertFalse(vibrator().isVibrating());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// pass(0) runs what the button click posted before the vibrator is checked.
		pass(0);
		assertTrue(vibrator().isVibrating());
		assertTrue(Shared.isNotificationOn);

		// The first touch stops the effect started by the positive answer; the second asks again,
		// and the negative answer plays as well but turns the notice off.
		touch(row);
		touch(row);
		pass(100);
		assertFalse(vibrator().isVibrating());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		pass(0);
		assertTrue(vibrator().isVibrating());
		assertFalse(Shared.isNotificationOn);
	}
}
