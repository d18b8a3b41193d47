package com.dortara.EffectPreview;

/**
 * 
 *         Interface that is implemented by the effect list details screens to
 *         facilitate communications between adapter and the activity rather
 *         than direct communications between the adapter and the launcher
 */
public interface AdapterDelegator {

	/**
	 * Starts playing a haptic effect
	 * 
	 * @param effectIndex
	 */
	public void play(int effectIndex);

	/**
	 * Stops playing
	 */
	public void stop();

	/**
	 * Stop playing without updating UI
	 */
	public void stopWithOutUpdateText();

	/**
	 * @param effectIndex
	 * @return duration of the given effect
	 */
	public int getEffectDuration(int effectIndex);

	/**
	 * @param effectIndex
	 */
	public void willPlayEffect(int effectIndex);
}
