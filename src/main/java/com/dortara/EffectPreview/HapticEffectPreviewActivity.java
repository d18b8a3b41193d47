package com.dortara.EffectPreview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

/**
 *
 * Main activity of this application. Upon start, this activity presents a
 * splash screen and after a set amount of time it transitions to
 * EffectListActivity (phone) or EffectPreviewTabActivity (tablet).
 */
public class HapticEffectPreviewActivity extends Activity {
	/**
	 * Splash is shown for 4 seconds.
	 */
	private static final int SPLASHSCREEN_DURATION = 4000; // time in ms

	private static final double MIN_SCREEN_SIZE = 8.0; // size in inches

	// delay splash screen
	private Handler m_handler = new Handler();

	// flag to check if screen size exceeds threshold
	private boolean m_isScreenLarge;

	// runnable inner class, launches either a tablet or phone designed activity
	private Runnable m_runnable = new Runnable() {
		public void run() {
			// Locks against onDestroy; a null handler means the splash was destroyed, so no next
			// screen is started.
			synchronized (HapticEffectPreviewActivity.this) {
				if (m_handler != null) {
					// kill this activity
					finish();
					// create an intent for the next activity
					final Intent i = new Intent();
					i.setClass(HapticEffectPreviewActivity.this,
							m_isScreenLarge ? EffectPreviewTabActivity.class
									: EffectListActivity.class);
					HapticEffectPreviewActivity.this.startActivity(i);
				}
			}
		}
	};

	/**
	 * Initializes the HapticEffectPreviewActivity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen); // for specific screen
		// detect screen size
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Diagonal in inches: 1280 px at 160 dpi is 8, 800 px at 160 dpi is 5, sqrt(64 + 25) ≈
		// 9.43 > 8, so tablet.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		m_isScreenLarge = Math.sqrt(x + y) > MIN_SCREEN_SIZE;

		// add splash screen delay
		m_handler.postDelayed(m_runnable, SPLASHSCREEN_DURATION);
	}

	protected void onDestroy() {
		synchronized (this) {
			if (m_handler != null) {
				// do not execute remaining actions
				m_handler.removeCallbacks(m_runnable);
				m_handler = null;
			}
		}
		super.onDestroy();
	};
}
