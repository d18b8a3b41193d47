/*
 * Holds constants and static data shared across the app: message strings, the gray row highlight
 * color, a table of effect icons and the effect indices grouped by category, plus a builder for
 * the About dialog.
 */
package com.dortara.EffectPreview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

public final class Shared {
	public static final String LINK_TO_FORUM = "http://www2.haptics-vendor.example/developers/index.php?option=com_kunena&view=entrypage&Itemid=846";
	public static final String TSNSupported = "This device does not support TouchSense.";
	public static final String TSSupported = "This device supports TouchSense.";
	public static final String DEVELOPER_INFORMATION = "Warning goes here";
	public static final String MORE_INFO = "This application demonstrates haptics (touch feedback) on this particular device. " 
			+ "Every handset is slightly different. Devices supporting Vendor's TouchSense haptics feel most consistent " 
			+ "and best.\n\nWant to learn how to add haptics to your game or app?\n\t www.haptics-vendor.example/haptic/sdk \n\n"
			+ "Questions or comments?\n\t www.haptics-vendor.example/haptic/forum ";
	
	/**
	 * Mutable static visible to every class in the process; it starts false and nothing in this
	 * file sets it.
	 */
	public static boolean isNotificationOn;
	/**
	 * The list adapter paints this gray behind the row of the selected or playing effect and
	 * leaves the other rows transparent.
	 */
	public static final int SELECTOR_COLOR = Color.GRAY;
	
	/**
	 * Builds the About dialog
	 */
	public static AlertDialog getAboutAlert(Context context){
		// The dialog body is a plain TextView, padded 10 pixels on each side and handed to the
		// builder as its custom view.
		TextView view = new TextView(context);
		view.setPadding(10, 10, 10, 10);
		// The support line is picked each time the dialog is built, so it shows the launcher
		// instance's answer at that moment.
		boolean haptic = EffectPreviewLauncher.getInstance().isTouchSense();
		String displayHaptic = haptic ? Shared.TSSupported : Shared.TSNSupported;
		String information = displayHaptic + "\n\n" + Shared.MORE_INFO;
		view.setText(information);
		view.setTextColor(Color.WHITE);
		view.setLinkTextColor(Color.BLUE);
		// Web addresses inside MORE_INFO become link spans, drawn in the blue set above.
		Linkify.addLinks(view, Linkify.WEB_URLS);
		view.setMovementMethod(LinkMovementMethod.getInstance()); // Forces link to be clickable
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// With cancelable false, back or outside taps leave the dialog open; only the OK button,
		// whose null listener just dismisses, closes it.
		builder.setTitle("About").setIcon(android.R.drawable.ic_dialog_info).setCancelable(false).setPositiveButton("OK", null).setView(view);
		return builder.create();
	}

	/**
	 * Fourteen drawables, looked up by position.
	 */
	public static final int[] iconArray = {
		R.drawable.single_click,
		R.drawable.double_click,
		R.drawable.triple_click,			
		R.drawable.buzz,
		R.drawable.ramp_up,
		R.drawable.ramp_down,
		R.drawable.pulse,
		R.drawable.buzz_bump,
		R.drawable.alert,
		R.drawable.explosion,			
		R.drawable.weapon,
		R.drawable.collision,
		R.drawable.engine,
		R.drawable.texture
	};
	
	// Effect indices for each category
	public static final int[][] sCategorySets = {
		{0,1,2,3,4,5,6,7,8,9,10,11,24,25,26},
		{12,13,14,15,16,17,18,19,20},
		{21,22,23},
		{27,28,29,30,31,32},
		{33,34,35,36,37,38},
		{39,40,41,42,43,44},
		{45,46,47,48,49,50,51,52,53,54,55,56},
		{57,58,59,60,61,62},
		{63,64,65,66,67,68,69,70,71,72},
		{73,74,75,76,77,78,79,80,81,82},
		{83,84,85,86,87,88,89,90,91,92},
		{93,94,95,96,97,98,99,100,101},
		{112,113,114,115,116,117,118,119,120,121,122,123},
		{102 ,103,104,105,106,107,108,109,110,111}
	};
}
