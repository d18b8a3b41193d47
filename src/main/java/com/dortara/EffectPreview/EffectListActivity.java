/*
 * Shows the effect categories as a list with an extra "About" footer row. Tapping a category
 * starts EffectListDetailsActivity with that category's name, icon and effect indices, and tapping
 * the footer shows the about dialog. The inner adapter binds each row from categoryNames and
 * Shared.iconArray, and grays the row at mSelectedPosition, remembering it in mLastSelectedView so
 * onResume can clear it.
 */
package com.dortara.EffectPreview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 
 *         This class show a list of effect categories to user in the form of a
 *         list view. Clicking on each item will display a list of effects in
 *         the selected category.
 */
public class EffectListActivity extends Activity {

	/**
	 * An adapter to provide views for the ListView
	 */
	private ListViewAdapter mListAdapter;

	/**
	 * Category labels from resources; entry i is read together with Shared.iconArray[i] and
	 * Shared.sCategorySets[i], so the arrays are used at the same positions.
	 */
	private String[] categoryNames;

	/**
	 * Row last painted gray by getView; onResume clears its background.
	 */
	private View mLastSelectedView;

	/**
	 * Position of the last clicked row, or -1 for none; onPause resets it so the next rebind grays
	 * no row.
	 */
	private int mSelectedPosition = -1;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creates the shared launcher only if no instance exists yet; later calls keep the
		// existing one.
		EffectPreviewLauncher.initialize(getApplicationContext());

		categoryNames = getResources().getStringArray(R.array.effectCategories);
		mListAdapter = new ListViewAdapter(getApplicationContext());

		setContentView(R.layout.phone_main_view);

		// Create an about dialog
		final AlertDialog alert = Shared.getAboutAlert(this);

		ListView list = (ListView) findViewById(R.id.ListView01);
		View footer = getLayoutInflater()
				.inflate(R.layout.list_frag_item_view, null);
		TextView label = (TextView) footer
				.findViewById(R.id.TextViewLabel);
		TextView icon = (TextView) footer
				.findViewById(R.id.TextViewImage);
		label.setText("About");
		icon.setBackgroundResource(android.R.drawable.ic_menu_info_details);
		// The footer is added before setAdapter, which older platform versions require.
		list.addFooterView(footer);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(mListAdapter);

		list.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Recorded for every click, including the footer, whose position matches no
				// adapter row.
				mSelectedPosition = position;
				// The footer sits one past the last adapter row, so its position equals
				// getCount(); with 5 categories, positions 0 to 4 open details and 5 shows About.
				if (position == mListAdapter.getCount()) {
					alert.show();
				} else {
					Intent detailsIntent = new Intent(EffectListActivity.this,
							EffectListDetailsActivity.class);
					detailsIntent.putExtra("categoryName",
							categoryNames[position]);
					detailsIntent.putExtra("iconResource",
							Shared.iconArray[position]);
					detailsIntent.putExtra("effectIndices",
							Shared.sCategorySets[position]);
					startActivity(detailsIntent);
				}

			}
		});
	}

	@Override
	public void onResume() {
		// Null until getView has painted a selected row.
		if (mLastSelectedView != null) {
			mLastSelectedView.setBackgroundColor(Color.TRANSPARENT);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		mSelectedPosition = -1;
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Adapter over the category arrays; item and id are both just the position.
	 */
	private class ListViewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		private ArrayList<View> mDisplayingViews;

		public ListViewAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			mDisplayingViews = new ArrayList<View>();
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
			// Inflates a new row only when the list offers no recycled view.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_frag_item_view,
						null);
				mDisplayingViews.add(convertView);
			}

			TextView textIcon = (TextView) convertView
					.findViewById(R.id.TextViewImage);
			TextView textLabel = (TextView) convertView
					.findViewById(R.id.TextViewLabel);
			textIcon.setBackgroundResource(Shared.iconArray[position]);
			textLabel.setText(categoryNames[position]);
			// Resets first, since a recycled view may still be gray from the row it showed before.
			convertView.setBackgroundColor(Color.TRANSPARENT);
			if (mSelectedPosition == position) {
				convertView.setBackgroundColor(Color.GRAY);
				mLastSelectedView = convertView;
			}
			return convertView;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			AlertDialog alert = Shared.getAboutAlert(this);
			alert.show();
			handled = true;
			break;
		}
		// Only the menu key is consumed; every other key goes to the platform handler.
		return handled ? handled : super.onKeyDown(keyCode, event);
	}
}
