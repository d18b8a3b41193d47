/*
 * Lists the effects of one category, built from the name, icon and effect indices put in the
 * starting intent, and acts as the AdapterDelegator for PlayableEffectListAdapter. The adapter
 * calls back play, stop and getEffectDuration, which write the playing state into the code text
 * view and forward to the shared EffectPreviewLauncher. Pausing stops through the adapter, and
 * destroying stops the launcher.
 */
package com.dortara.EffectPreview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dortara.EffectPreview.PlayableEffectListAdapter.ListItemData;

import java.util.ArrayList;

/**
 * 
 *         Retrieves effect indices from a bundle and populate effect names on
 *         a list view.
 */
public class EffectListDetailsActivity extends Activity implements AdapterDelegator{
	public static final String TAG = "com.dortara.EffectPreview.EffectListDetailsAct";

	// Launcher
	private EffectPreviewLauncher launcher;

	// list to hold data
	private ArrayList<ListItemData> mListData;

	// effect names
	private String[] effectNames;

	// category shown by this screen
	private String categoryName;

	// adapter providing the effect list views
	private PlayableEffectListAdapter mListAdapter;

	private int iconResource;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored screen may start in a new process, before the category list has run.
		EffectPreviewLauncher.initialize(getApplicationContext());
		launcher = EffectPreviewLauncher.getInstance();
		// Indexed by effect index, so each value in the intent's effectIndices must be a valid
		// position in this array.
		effectNames = getResources().getStringArray(R.array.launcherConstants);
		setContentView(R.layout.phone_details_view);
		// extract values from intent
		Bundle extras = getIntent().getExtras();
		// Reads the three extras put by EffectListActivity: icon resource, category label and
		// effect indices.
		iconResource = extras.getInt("iconResource");
		categoryName = extras.getString("categoryName");
		int[] effectIndices = extras.getIntArray("effectIndices");
		mListData = new ArrayList<ListItemData>();
		// Each index becomes one row in the given order; indices {3, 7} yield rows named
		// effectNames[3] and effectNames[7], both with the category icon.
		for (int index : effectIndices) {
			ListItemData itemData = new ListItemData(index, effectNames[index],
					iconResource);
			mListData.add(itemData);
		}
		ListView list = (ListView) findViewById(R.id.ListView01);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListAdapter = PlayableEffectListAdapter.createAdapter(
				getApplicationContext(), R.layout.list_frag_item_view, mListData);
		// The adapter calls back through this delegate, so it is set before the list can ask for
		// rows.
		mListAdapter.setDelegate(this);
		list.setAdapter(mListAdapter);
		// The adapter doubles as the list's scroll listener.
		list.setOnScrollListener(mListAdapter);
		TextView iconView = (TextView) findViewById(R.id.TextViewImage);
		iconView.setBackgroundResource(iconResource);
		TextView labelView = (TextView) findViewById(R.id.TextViewLabel);
		labelView.setText(categoryName);
		
	}

	@Override
	public void onPause() {
		// Stops playback through the adapter when the screen leaves the foreground.
		mListAdapter.stop();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Stops any effect still playing; the launcher instance itself stays for other screens.
		launcher.stop();
		super.onDestroy();
	}
	
	
	

	@Override
	public void stop() {
		TextView codeSection = (TextView) findViewById(R.id.TextViewCode);
		codeSection.setText(getResources().getString(R.string.codeStop));
		launcher.stop();
	}

	@Override
	public void play(final int effectIndex) {
		TextView codeSection = (TextView) findViewById(R.id.TextViewCode);
		// The format string receives the effect index, so the shown text names the index being
		// played.
		codeSection.setText(getResources().getString(R.string.codePlay,
				effectIndex));
		// While the flag is on, playback waits for the dialog; both buttons play the effect, and
		// "Never show again" also clears the shared flag so later calls play at once.
		if (Shared.isNotificationOn) {
			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(this);
			// Not cancelable, so the dialog closes only through a button, and each of them plays
			// the effect.
			builder.setTitle("Information")
			.setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
					.setNegativeButton("Never show again",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									Shared.isNotificationOn = false;
									launcher.play(effectIndex);
								}

							})
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							launcher.play(effectIndex);
						}
					}).setMessage("Warning goes here");

			AlertDialog alert = builder.create();
			alert.show();
		} else {
			launcher.play(effectIndex);
		}

	}

	@Override
	public int getEffectDuration(final int effectIndex) {
		return launcher.getEffectDuration(effectIndex);
	}

	@Override
	public void willPlayEffect(int effectIndex) {
		
	}

	@Override
	public void stopWithOutUpdateText() {
		// Stops without touching the code text view.
		launcher.stop();
	}
}
