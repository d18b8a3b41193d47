/*
 * Groups the seven values of a MagSweep effect, which EffectHandle.modifyPlayingMagSweepEffect
 * passes to the player one by one; the constructor sets them once and nothing checks them.
 */
package com.dortara.uhl;

/**
 * Plain holder for MagSweep effect parameters.
 */
public class MagSweepEffectDefinition {
	private int duration;
	private int magnitude;
	private int style;
	private int attackTime;
	private int attackLevel;
	private int fadeTime;
	private int fadeLevel;

	/**
	 * No range checks: DeviceTest's (300, 10000, 0, 0, 0, 0, 0) plays for 300 ms at magnitude
	 * 10000 with no attack or fade.
	 */
	public MagSweepEffectDefinition(int duration, int magnitude, int style, int attackTime, int attackLevel, int fadeTime, int fadeLevel) {
		this.duration = duration;
		this.magnitude = magnitude;
		this.style = style;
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

	public int getStyle() {
		return style;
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
