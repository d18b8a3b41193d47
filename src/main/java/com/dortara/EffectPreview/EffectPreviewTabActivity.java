/*
 * Hosts the tablet layout, sets up the shared launcher after the content view, and shows the about
 * dialog on the menu key.
 */
package com.dortara.EffectPreview;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

public class EffectPreviewTabActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tablet_main);
		// Creates the launcher only if none exists; getInstance throws until it has.
		EffectPreviewLauncher.initialize(getApplicationContext());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			AlertDialog alert = Shared.getAboutAlert(this);
			alert.show();
			handled = true;
			break;

		}
		// Only the menu key is consumed; others go to the platform handler.
		return handled ? handled : super.onKeyDown(keyCode, event);
	}
}
