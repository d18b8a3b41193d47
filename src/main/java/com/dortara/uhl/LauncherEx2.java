/*
 * Extends Launcher with a per-effect duration lookup that reports 0 on failure, and a flag, fixed
 * at construction, telling whether the wrapper is not an emulator.
 */
package com.dortara.uhl;

import android.content.Context;

public class LauncherEx2 extends Launcher {
	
	private boolean isTouchSense = false;
	
	public LauncherEx2(Context context) throws RuntimeException {
		super(context);
		isTouchSense = !mWrapper.isEmulator();
	}
	
	public int getDuration(int index) {
		int ret = 0;
		try {
			ret = mWrapper.getUHLEffectDuration(index);
		} catch (RuntimeException e) {
			// fall through
		}
		return ret;
	}
	
	public boolean isTouchSense() {
		return isTouchSense;
	}
}
