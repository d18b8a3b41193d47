/*
 * Fragment form of the details screen for the two-pane layout. It builds rows from arguments
 * stored by newInstance, shows them through PlayableEffectListAdapter and serves as that adapter's
 * AdapterDelegator. Play and stop update the codeText view and forward to
 * EffectPreviewLauncher.getInstance(), which throws unless the launcher was initialized first.
 * getShownIndex lets the category list tell whether this fragment already shows a category, and
 * pause lets it stop playback from outside.
 */
package com.dortara.EffectPreview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dortara.EffectPreview.PlayableEffectListAdapter.ListItemData;

import java.util.ArrayList;

/**
 * 
 *         Retrieves effect indices from a bundle and populate effect names on
 *         a list view.
 */
public class EffectListDetailsFragment extends Fragment implements AdapterDelegator{
	public static final String TAG = "com.dortara.EffectPreview.EffectListDetailsFragment";

	// list to hold data
	private ArrayList<ListItemData> mListData;

	// category shown by this fragment
	private String categoryName;

	// adapter providing the effect list views
	private PlayableEffectListAdapter mListAdapter;

	private int iconResource;
	
	/**
	 * Creates a new fragment for a category
	 * 
	 * @param index
	 *            : category index
	 * @param iconResource
	 *            : drawable resource in R.drawable ( this + effectIndices +
	 *            effectNames = list datasource
	 * @param categoryName
	 *            : Category name for label on top of the list.
	 * @param effectIndices
	 *            : effect indices of drawables.
	 * @param effectNames
	 *            : effect names for text
	 * 
	 */
	public static EffectListDetailsFragment newInstance(int index,
			int iconResource, String categoryName, int[] effectIndices,
			String[] effectNames) {
		EffectListDetailsFragment f = new EffectListDetailsFragment();

		// Supply index input as an argument.
		Bundle args = new Bundle();
		// Stored so getShownIndex can report which category this fragment shows.
		args.putInt("index", index);
		args.putString("categoryName", categoryName);
		args.putInt("iconResource", iconResource);
		args.putIntArray("effectIndices", effectIndices);
		// Parallel to effectIndices: entry i names effect effectIndices[i].
		args.putStringArray("effectNames", effectNames);
		f.setArguments(args);
		return f;
	}

	/**
	 * Rebuilds the rows from the arguments on each onCreateView, so a recreated fragment needs no
	 * saved state; effectNames must be at least as long as effectIndices.
	 */
	private void initFragmentData() {
		// create list of data for listadapter.
		int[] effectIndices = getArguments().getIntArray("effectIndices");
		String[] effectNames = getArguments().getStringArray("effectNames");
		int iconResource = getArguments().getInt("iconResource");
		mListData = new ArrayList<ListItemData>();
		categoryName = getArguments().getString("categoryName");
		this.iconResource = iconResource;
		// Indices {2, 5} with names n0 and n1 give rows (2, n0) and (5, n1).
		for (int i = 0; i < effectIndices.length; i++) {
			mListData.add(new ListItemData(effectIndices[i], effectNames[i],
					iconResource));
		}
	}

	public int getShownIndex() {
		// Returns 0 when no index key is stored.
		return getArguments().getInt("index", 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		//  Stop all haptic effects playing
		mListAdapter.stop();

	}
	/**
	 * Same stop as onPause, but callable while the fragment stays resumed.
	 */
	public void pause(){
		mListAdapter.stop();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must run first: the icon, label and adapter below read the fields it sets.
		initFragmentData();
		View detailView = inflater.inflate(R.layout.details_fragment_view,
				null);
		TextView icon = (TextView) detailView.findViewById(R.id.details_Icon);
		TextView label = (TextView) detailView
				.findViewById(R.id.details_Label);
		ListView list = (ListView) detailView
				.findViewById(R.id.details_fragment_listview);
		icon.setBackgroundResource(iconResource);
		label.setText(categoryName);
		
		// Built with the hosting activity as context.
		mListAdapter = PlayableEffectListAdapter.createAdapter(getActivity(), R.layout.list_frag_item_view,
				mListData);
		mListAdapter.setDelegate(this);
		list.setAdapter(mListAdapter);
		list.setOnScrollListener(mListAdapter);
		return detailView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void stop() {
		// getView() is the root returned by onCreateView, so this needs the view to exist.
		TextView textViewCode = (TextView) getView().findViewById(
				R.id.codeText);
		textViewCode.setText(getResources().getString(R.string.codeStop));
		EffectPreviewLauncher.getInstance().stop();
	}

	@Override
	public void stopWithOutUpdateText() {
		EffectPreviewLauncher.getInstance().stop();
	}
	@Override
	public void play(final int effectIndex) {
		TextView codeSection = (TextView) getView().findViewById(
				R.id.codeText);
		codeSection.setText(getResources().getString(R.string.codePlay,
				effectIndex));
		// Same gating as the phone screen: both buttons play, and "Never show again" clears the
		// shared flag.
		if (Shared.isNotificationOn) {
			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Information")
			.setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
					.setNegativeButton("Never show again",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									Shared.isNotificationOn = false;
									EffectPreviewLauncher.getInstance().play(effectIndex);
								}

							})
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							EffectPreviewLauncher.getInstance().play(effectIndex);
						}
					}).setMessage("Warning goes here");

			AlertDialog alert = builder.create();
			alert.show();
		} else {
			EffectPreviewLauncher.getInstance().play(effectIndex);
		}

	}

	@Override
	public int getEffectDuration(final int effectIndex) {
		// Forwards to the launcher, which must already be initialized.
		return EffectPreviewLauncher.getInstance().getEffectDuration(effectIndex);
	}


	@Override
	public void willPlayEffect(int effectIndex) {
		
	}

}
