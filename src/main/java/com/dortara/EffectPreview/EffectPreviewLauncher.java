package com.dortara.EffectPreview;

import android.content.Context;
import android.util.Log;

import com.dortara.uhl.LauncherEx2;

/**
 * 
 *         Singleton class to manage haptic effects through a LauncherEx2
 */
public class EffectPreviewLauncher {

	/**
	 * Null until initialize runs, and again after destroy.
	 */
	private static EffectPreviewLauncher myLauncherInstance = null;

	private LauncherEx2 launcher;

	private EffectPreviewLauncher(Context ctx) {
		launcher = new LauncherEx2(ctx);
	}

	/**
	 * Singleton pattern to ensure that only one instance of Launcher is ever
	 * created.
	 */
	public static synchronized void initialize(Context context) {
		// Later calls keep the first instance and its context.
		if (myLauncherInstance == null) {
			myLauncherInstance = new EffectPreviewLauncher(context);
		}
	}

	/**
	 * This method must be called after the above initializer method. It returns
	 * the current launcher instance.
	 * 
	 * @return current instance of Launcher
	 */
	public static synchronized EffectPreviewLauncher getInstance() {
		if (myLauncherInstance == null) {
			throw new RuntimeException("Initializer has not been called.");
		}
		return myLauncherInstance;
	}

	/**
	 * Plays the effect at the given index.
	 * 
	 * @param index
	 */
	public synchronized void play(int index) {
		// Runtime errors from LauncherEx2 are logged rather than thrown, so UI callers carry on.
		try {
			launcher.play(index);
		} catch (RuntimeException e) {
			Log.e("LAUNCHER", "Cannot play effect. " + e.getMessage());
		}
	}

	/**
	 * Stops current effect being played.
	 */
	public synchronized void stop() {
		try {
			launcher.stop();
		} catch (RuntimeException e) {
			Log.e("LAUNCHER", "Cannot stop effect." + e.getMessage());
		}
	}

	public void destroy() {
		// Stops playback before dropping the references; after this, getInstance throws until
		// initialize is called again.
		stop();
		launcher = null;
		myLauncherInstance = null;
	}

	/**
	 * Get specified effect's duration
	 *
	 * @param index : nth Effect
	 */
	public int getEffectDuration(int index) {
		// Not wrapped like play and stop, so errors from getDuration reach the caller.
		return launcher.getDuration(index);
	}

	/**
	 * Check if the launcher is touch sense
	 * @return true if the launcher reports touch sense
	 */
	public boolean isTouchSense() {
		return launcher.isTouchSense();
	}
}
