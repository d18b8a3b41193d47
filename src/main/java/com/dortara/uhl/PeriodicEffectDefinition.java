/*
 * Groups the eight values of a Periodic effect, which EffectHandle.modifyPlayingPeriodicEffect
 * passes to the player one by one; the constructor sets them once and nothing checks or changes
 * them.
 */
package com.dortara.uhl;

/**
 * Plain holder for Periodic effect parameters.
 */
public class PeriodicEffectDefinition {
	private int duration;
	private int magnitude;
	private int period;
	private int styleAndWaveType;
	private int attackTime;
	private int attackLevel;
	private int fadeTime;
	private int fadeLevel;

	/**
	 * Arguments follow the player's order, with period third; all are ints, so two swapped values
	 * still compile. DeviceTest's (300, 5000, 20, 0, ...) is 300 ms at magnitude 5000 with period
	 * 20.
	 */
	public PeriodicEffectDefinition(int duration, int magnitude, int period, int styleAndWaveType, int attackTime, int attackLevel, int fadeTime, int fadeLevel) {
		this.duration = duration;
		this.magnitude = magnitude;
		this.period = period;
		this.styleAndWaveType = styleAndWaveType;
		this.attackTime = attackTime;
		this.attackLevel = attackLevel;
		this.fadeTime = fadeTime;
		this.fadeLevel = fadeLevel;
	}

	public int getDuration() {
		return duration;
	}

	public int getMagnitude() {
		return magnitude;
	}

	public int getPeriod() {
		return period;
	}

	public int getStyleAndWaveType() {
		return styleAndWaveType;
	}

	public int getAttackTime() {
		return attackTime;
	}

	public int getAttackLevel() {
		return attackLevel;
	}

	public int getFadeTime() {
		return fadeTime;
	}

	public int getFadeLevel() {
		return fadeLevel;
	}
}
