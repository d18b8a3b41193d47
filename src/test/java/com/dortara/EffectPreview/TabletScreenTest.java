/*
 * Robolectric tests of the tablet screen at a 1280×800 dp configuration, where the category list
 * and the details of the chosen category are two fragments of one activity. Helpers find the
 * fragments by id, choose a row and check that exactly one category row is gray; the tests cover
 * choosing, scrolling, recreating, About and playback in the details pane.
 */
package com.dortara.EffectPreview;

import static com.dortara.EffectPreview.PhoneScreensTest.aboutText;
import static com.dortara.EffectPreview.PhoneScreensTest.freshProcess;
import static com.dortara.EffectPreview.PhoneScreensTest.pass;
import static com.dortara.EffectPreview.PhoneScreensTest.pressMenu;
import static com.dortara.EffectPreview.PhoneScreensTest.text;
import static com.dortara.EffectPreview.PhoneScreensTest.touch;
import static com.dortara.EffectPreview.PhoneScreensTest.vibrator;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.dortara.uhl.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
public class TabletScreenTest {
	private ActivityController<EffectPreviewTabActivity> tablet;

	@Before
	public void startTablet() {
		freshProcess();
		tablet = Robolectric.buildActivity(EffectPreviewTabActivity.class).setup();
	}

	private FragmentManager fragments() {
		return tablet.get().getSupportFragmentManager();
	}

	private EffectListDetailsFragment details() {
		return (EffectListDetailsFragment) fragments().findFragmentById(R.id.details);
	}

	private ListView categories() {
		return ((EffectListFragment) fragments().findFragmentById(R.id.listFragment)).getListView();
	}

	private void chooseRow(int position) {
		ListView categories = categories();
		categories.performItemClick(categories.getChildAt(position), position, position);
		// pass(0) runs the fragment changes the click posted before anything reads them.
		pass(0);
	}

	/** The position of the one category row marked gray, or -1 when none or more than one is. */
	private int grayRow() {
		ListView categories = categories();
		int gray = -1;
		for (int i = 0; i < categories.getChildCount(); i++) {
			View row = categories.getChildAt(i);
			if (row.getBackground() instanceof ColorDrawable
					&& ((ColorDrawable) row.getBackground()).getColor() == Color.GRAY) {
				// A second gray row returns -1 at once, so a reused row view still marked gray
				// makes the checks fail.
				if (gray != -1)
					return -1;
				// Child index plus first visible position gives the adapter position: child 0 with
				// rows 3 onward showing is position 3.
				gray = categories.getFirstVisiblePosition() + i;
			}
		}
		return gray;
	}

	private View firstEffect() {
		ListView effects = (ListView) details().getView().findViewById(R.id.details_fragment_listview);
		return effects.getChildAt(0);
	}

	@Test
	public void listBesideDetailsOfTheChosenCategory() {
		// At start category 0, Single Click, is shown and gray.
		assertEquals(0, details().getShownIndex());
		assertEquals(0, grayRow());
		assertEquals("Single Click", text(details().getView(), R.id.details_Label));
		assertEquals("SHARP_CLICK_100", text(firstEffect(), R.id.TextViewLabel));

		chooseRow(3);
		assertEquals(3, details().getShownIndex());
		assertEquals("Buzz", text(details().getView(), R.id.details_Label));
		assertEquals("LONG_BUZZ_100", text(firstEffect(), R.id.TextViewLabel));
		assertEquals(3, grayRow());
		// Scrolling to the end (rows 3 to 14) and back to the top reuses row views; only Buzz
		// stays gray.
		ListView categories = categories();
		categories.scrollListBy(categories.getHeight());
		assertEquals(3, categories.getFirstVisiblePosition());
		assertEquals(3, grayRow());
		categories.scrollListBy(-categories.getHeight());
		assertEquals(0, categories.getFirstVisiblePosition());
		assertEquals(3, grayRow());

		// Choosing About (row 14) opens the dialog but leaves the gray mark, and the details, on
		// Buzz.
		chooseRow(14);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		assertEquals(3, grayRow());

		// Recreating the activity keeps the chosen index 3.
		tablet.recreate();
		pass(0);
		assertEquals(3, details().getShownIndex());
		assertEquals("Buzz", text(details().getView(), R.id.details_Label));

		// Recreated with the chosen row out of sight, the list still takes another choice.
		categories = categories();
		categories.scrollListBy(categories.getHeight());
		// With position 3 first on screen, child 10 is position 13, so the click passes 13 as the
		// position.
		categories.performItemClick(categories.getChildAt(10), 13, 13);
		tablet.recreate();
		// chooseRow(0) must then mark row 0 alone, with the earlier choice no longer gray.
		chooseRow(0);
		assertEquals(0, grayRow());
	}

	@Test
	public void detailsPanePlaysAndStops() {
		chooseRow(3);
		View row = firstEffect();
		touch(row);
		pass(100);
		assertTrue(vibrator().isVibrating());
		assertEquals("launcher.play(" + Launcher.LONG_BUZZ_100 + ");", text(details().getView(), R.id.codeText));
		// A second touch on the playing row stops it at once and the code text switches to the
		// stop call.
		touch(row);
		assertFalse(vibrator().isVibrating());
		assertEquals("launcher.stop();", text(details().getView(), R.id.codeText));
	}

	@Test
	public void aboutRowAndMenuKeyShowDialog() {
		chooseRow(3);
		touch(firstEffect());
		pass(100);
		assertTrue(vibrator().isVibrating());
		// Choosing About while an effect plays stops it, yet the details pane still shows category
		// 3.
		chooseRow(14);
		assertTrue(aboutText().startsWith(Shared.TSNSupported));
		assertFalse(vibrator().isVibrating());
		assertEquals(3, details().getShownIndex());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		pressMenu(tablet.get());
		assertTrue(aboutText().startsWith(Shared.TSNSupported));
	}
}
