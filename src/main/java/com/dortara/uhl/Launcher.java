/*
 * Plays numbered haptic effects on one device chosen at construction. The constructor resolves a
 * Device from the Context, retrying with index 0 if the first lookup throws, then takes the shared
 * ImmVibe wrapper instance. play hands the device's handle and an effect id to that wrapper, and
 * stop asks the device to halt whatever it is playing. If neither device lookup succeeds, device
 * stays null and both play and stop silently do nothing, so construction itself does not fail on a
 * missing device.
 */
package com.dortara.uhl;

import android.content.Context;

import com.dortara.uhl.internal.ImmVibeAPI;

public class Launcher {
	
	/**
	 * Effect ids run consecutively from 0 to 123 with no gaps or repeats. Most families come in
	 * threes with suffixes _100, _66 and _33, while ALERT, EXPLOSION, WEAPON and TEXTURE have ten
	 * numbered entries each. Changing any value changes which effect existing callers get, so new
	 * ids belong after ENGINE4_33 = 123.
	 */
	public static final int SHARP_CLICK_100 = 0;
	public static final int SHARP_CLICK_66 = 1;
	public static final int SHARP_CLICK_33 = 2;
	public static final int STRONG_CLICK_100 = 3;
	public static final int STRONG_CLICK_66 = 4;
	public static final int STRONG_CLICK_33 = 5;
	public static final int BUMP_100 = 6;
	public static final int BUMP_66 = 7;
	public static final int BUMP_33 = 8;
	public static final int BOUNCE_100 = 9;
	public static final int BOUNCE_66 = 10;
	public static final int BOUNCE_33 = 11;
	public static final int DOUBLE_SHARP_CLICK_100 = 12;
	public static final int DOUBLE_SHARP_CLICK_66 = 13;
	public static final int DOUBLE_SHARP_CLICK_33 = 14;
	public static final int DOUBLE_STRONG_CLICK_100 = 15;
	public static final int DOUBLE_STRONG_CLICK_66 = 16;
	public static final int DOUBLE_STRONG_CLICK_33 = 17;
	public static final int DOUBLE_BUMP_100 = 18;
	public static final int DOUBLE_BUMP_66 = 19;
	public static final int DOUBLE_BUMP_33 = 20;
	public static final int TRIPLE_STRONG_CLICK_100 = 21;
	public static final int TRIPLE_STRONG_CLICK_66 = 22;
	public static final int TRIPLE_STRONG_CLICK_33 = 23;
	public static final int TICK_100 = 24;
	public static final int TICK_66 = 25;
	public static final int TICK_33 = 26;
	public static final int LONG_BUZZ_100 = 27;
	public static final int LONG_BUZZ_66 = 28;
	public static final int LONG_BUZZ_33 = 29;
	public static final int SHORT_BUZZ_100 = 30;
	public static final int SHORT_BUZZ_66 = 31;
	public static final int SHORT_BUZZ_33 = 32;
	public static final int LONG_TRANSITION_RAMP_UP_100 = 33;
	public static final int LONG_TRANSITION_RAMP_UP_66 = 34;
	public static final int LONG_TRANSITION_RAMP_UP_33 = 35;
	public static final int SHORT_TRANSITION_RAMP_UP_100 = 36;
	public static final int SHORT_TRANSITION_RAMP_UP_66 = 37;
	public static final int SHORT_TRANSITION_RAMP_UP_33 = 38;
	public static final int LONG_TRANSITION_RAMP_DOWN_100 = 39;
	public static final int LONG_TRANSITION_RAMP_DOWN_66 = 40;
	public static final int LONG_TRANSITION_RAMP_DOWN_33 = 41;
	public static final int SHORT_TRANSITION_RAMP_DOWN_100 = 42;
	public static final int SHORT_TRANSITION_RAMP_DOWN_66 = 43;
	public static final int SHORT_TRANSITION_RAMP_DOWN_33 = 44;
	public static final int FAST_PULSE_100 = 45;
	public static final int FAST_PULSE_66 = 46;
	public static final int FAST_PULSE_33 = 47;
	public static final int FAST_PULSING_100 = 48;
	public static final int FAST_PULSING_66 = 49;
	public static final int FAST_PULSING_33 = 50;
	public static final int SLOW_PULSE_100 = 51;
	public static final int SLOW_PULSE_66 = 52;
	public static final int SLOW_PULSE_33 = 53;
	public static final int SLOW_PULSING_100 = 54;
	public static final int SLOW_PULSING_66 = 55;
	public static final int SLOW_PULSING_33 = 56;
	public static final int TRANSITION_BUMP_100 = 57;
	public static final int TRANSITION_BUMP_66 = 58;
	public static final int TRANSITION_BUMP_33 = 59;
	public static final int TRANSITION_BOUNCE_100 = 60;
	public static final int TRANSITION_BOUNCE_66 = 61;
	public static final int TRANSITION_BOUNCE_33 = 62;
	public static final int ALERT1 = 63;
	public static final int ALERT2 = 64;
	public static final int ALERT3 = 65;
	public static final int ALERT4 = 66;
	public static final int ALERT5 = 67;
	public static final int ALERT6 = 68;
	public static final int ALERT7 = 69;
	public static final int ALERT8 = 70;
	public static final int ALERT9 = 71;
	public static final int ALERT10 = 72;
	public static final int EXPLOSION1 = 73;
	public static final int EXPLOSION2 = 74;
	public static final int EXPLOSION3 = 75;
	public static final int EXPLOSION4 = 76;
	public static final int EXPLOSION5 = 77;
	public static final int EXPLOSION6 = 78;
	public static final int EXPLOSION7 = 79;
	public static final int EXPLOSION8 = 80;
	public static final int EXPLOSION9 = 81;
	public static final int EXPLOSION10 = 82;
	public static final int WEAPON1 = 83;
	public static final int WEAPON2 = 84;
	public static final int WEAPON3 = 85;
	public static final int WEAPON4 = 86;
	public static final int WEAPON5 = 87;
	public static final int WEAPON6 = 88;
	public static final int WEAPON7 = 89;
	public static final int WEAPON8 = 90;
	public static final int WEAPON9 = 91;
	public static final int WEAPON10 = 92;
	public static final int IMPACT_WOOD_100 = 93;
	public static final int IMPACT_WOOD_66 = 94;
	public static final int IMPACT_WOOD_33 = 95;    
	public static final int IMPACT_METAL_100 = 96;
	public static final int IMPACT_METAL_66 = 97;
	public static final int IMPACT_METAL_33 = 98;
	public static final int IMPACT_RUBBER_100 = 99;
	public static final int IMPACT_RUBBER_66 = 100;
	public static final int IMPACT_RUBBER_33 = 101;
	public static final int TEXTURE1 = 102;
	public static final int TEXTURE2 = 103;
	public static final int TEXTURE3 = 104;
	public static final int TEXTURE4 = 105;
	public static final int TEXTURE5 = 106;
	public static final int TEXTURE6 = 107;
	public static final int TEXTURE7 = 108;
	public static final int TEXTURE8 = 109;
	public static final int TEXTURE9 = 110;
	public static final int TEXTURE10 = 111;
	public static final int ENGINE1_100 = 112;
	public static final int ENGINE1_66 = 113;
	public static final int ENGINE1_33 = 114;
	public static final int ENGINE2_100 = 115;
	public static final int ENGINE2_66 = 116;
	public static final int ENGINE2_33 = 117;
	public static final int ENGINE3_100 = 118;
	public static final int ENGINE3_66 = 119;
	public static final int ENGINE3_33 = 120;
	public static final int ENGINE4_100 = 121;
	public static final int ENGINE4_66 = 122;
	public static final int ENGINE4_33 = 123;
	
	/**
	 * Set from ImmVibe.getInstance() in the constructor; play calls into it, and LauncherEx2 also
	 * reads it.
	 */
	protected ImmVibeAPI mWrapper;
    protected EffectHandle effect;
    protected IVTBuffer effectSet;
    
    /**
     * Null when both lookups in the constructor throw; play and stop check it before every use.
     */
    protected Device device;

	public Launcher(Context context) throws RuntimeException {
        try {
	        // This first attempt lets Device pick a device from the Context alone; any
	        // RuntimeException here triggers the index-0 retry below.
	        device = Device.newDevice(context);
        } catch (RuntimeException e) {
        	// fall back to the device at index 0
        	try {
        		// If this also throws, the exception is swallowed and device stays null, so
        		// construction still completes and later calls become no-ops.
        		device = Device.newDevice(context, 0);
        	} catch (RuntimeException e2) {
        	}
        }
        // Assigned whether or not a device was found.
        mWrapper = com.dortara.uhl.internal.ImmVibe.getInstance();
	}
	
	/**
	 * The id is passed through unchecked: play(BUMP_66) sends 7 together with the device's
	 * mDeviceHandle to playUHLEffect. Any exception from that call reaches the caller.
	 */
	public void play(int effectId) throws RuntimeException {
		if (device != null)
        mWrapper.playUHLEffect(device.mDeviceHandle,effectId);
	}
	
	/**
	 * Goes through the Device rather than the wrapper and stops every effect on the device, not
	 * only those started by this Launcher.
	 */
	public void stop() throws RuntimeException {
		if (device != null)
		device.stopAllPlayingEffects();
	}
}
