package com.dortara.EffectPreview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 
 *         This class show a list of effect categories to user in the form of a
 *         list view. Clicking on each item will display a list of effects in
 *         the selected category.
 */
public class EffectListFragment extends ListFragment {

	static String TAG = "com.dortara.EffectPreview.EffectListFragment";

	/**
	 * index of the selected view in List Fragment
	 */
	private int mCurrentCheckPosition = 0;

	// Last highlighted cell, set in getView.
	// Need it to implement current check effect.
	private View lastCellClicked;

	private String[] categoryNames;

	private String[] effectNames;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		categoryNames = getResources().getStringArray(R.array.effectCategories);
		effectNames = getResources().getStringArray(R.array.launcherConstants);
		// The footer is the About cell, at the position equal to the category count.
		View footer = getLayoutInflater(savedInstanceState).inflate(
				R.layout.list_frag_item_view, null);
		TextView label = (TextView) footer
				.findViewById(R.id.TextViewLabel);
		TextView icon = (TextView) footer
				.findViewById(R.id.TextViewImage);
		label.setText("About");
		icon.setBackgroundResource(android.R.drawable.ic_menu_info_details);
		// The footer is added before setListAdapter, as older platform versions require.
		getListView().addFooterView(footer);
		setListAdapter(new ListViewAdapter(getActivity()));

		// Restores the checked position saved in onSaveInstanceState.
		if (savedInstanceState != null) {
			// Restore last state for checked position.
			mCurrentCheckPosition = savedInstanceState.getInt("curChoice", 0);
		}

		// highlight selected item and display details
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// A transparent selector leaves the gray background from getView as the only mark of the
		// choice.
		getListView().setSelector(android.R.color.transparent);
		// Shows details for the restored position, or position 0 on first start.
		showDetails(mCurrentCheckPosition);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Safe to repeat: showDetails builds a new fragment only when the shown index differs.
		showDetails(mCurrentCheckPosition);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the singleton; an activity must call initialize again before getInstance is used.
		EffectPreviewLauncher.getInstance().destroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("curChoice", mCurrentCheckPosition);
		// Stops effects whenever state is saved.
		EffectPreviewLauncher.getInstance().stop();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Stop playing effect
		EffectPreviewLauncher.getInstance().stop();
		// Clears the previous cell's highlight before the clicked one is marked.
		// It is null when the checked row was never shown, as after a recreate with it out of sight.
		if (lastCellClicked != null)
			lastCellClicked.setBackgroundColor(Color.TRANSPARENT);
		showDetails(position);
		lastCellClicked = v;
		// Rebinds the rows, so getView marks the row at mCurrentCheckPosition.
		l.invalidateViews();
	}

	private void showDetails(int position) {
		EffectListDetailsFragment frag = (EffectListDetailsFragment) getFragmentManager()
				.findFragmentById(R.id.details);
		// Position equal to iconArray.length is the About footer, so iconArray needs exactly one
		// entry per category.
		if (position == Shared.iconArray.length) {// pressed about cell
			AlertDialog alert = Shared.getAboutAlert(getActivity());
			alert.show();
			// About leaves the current details and mCurrentCheckPosition in place but stops the
			// effect, so resume shows the same category.
			if (frag != null)
				frag.pause();
		} else {
			// The fragment is replaced only when the category changes, so resuming does not
			// restart it.
			if (frag == null || frag.getShownIndex() != position) {

				int[] effectIndices = Shared.sCategorySets[position];
				// retrieve effect names
				String[] detailEffectNames = new String[effectIndices.length];
				for (int i = 0; i < effectIndices.length; i++) {
					// Maps launcher indices to names; sCategorySets[position] = {3, 7} yields
					// effectNames[3] and effectNames[7].
					detailEffectNames[i] = effectNames[effectIndices[i]];
				}
				frag = EffectListDetailsFragment.newInstance(position,
						Shared.iconArray[position], categoryNames[position],
						Shared.sCategorySets[position], detailEffectNames);
				// Execute a transaction, replacing any existing fragment
				// with this one inside the frame.
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				ft.replace(R.id.details,
						frag);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			}
			mCurrentCheckPosition = position;
		}
	}

	private class ListViewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ListViewAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return categoryNames.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_frag_item_view,
						null);
			}

			TextView textIcon = (TextView) convertView
					.findViewById(R.id.TextViewImage);
			TextView textLabel = (TextView) convertView
					.findViewById(R.id.TextViewLabel);
			textIcon.setBackgroundResource(Shared.iconArray[position]);
			textLabel.setText(categoryNames[position]);
			// A recycled row may still be gray from another position, so reset it before
			// highlighting.
			convertView.setBackgroundColor(Color.TRANSPARENT);
			// Highlights the checked row and keeps it so a click can clear it.
			if (mCurrentCheckPosition == position) {
				convertView.setBackgroundColor(Color.GRAY);
				lastCellClicked = convertView;
			}
			return convertView;
		}

	}

}
