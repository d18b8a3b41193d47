package com.dortara.EffectPreview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for the effect list that also drives playback: a touch on a row plays its effect, a
 * touch on the playing row stops it, and scrolling cancels a play that has not started yet.
 */
public class PlayableEffectListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	public static final String TAG = "com.dortara.EffectPreview.EffectListAdapter";
	
	private int mCellLayout;
	private LayoutInflater mInflater;
	private ArrayList<ListItemData> mListData; // The data displayed by our list, supplied by setListData
	private AdapterDelegator mDelegate; // Serves as the main point of control, especially for haptics
	private Handler mHandler;
	private ArrayList<View> mCurrentlyDisplayingViews;
	
	private int mSelectedEffect;
	private int mPlayingEffect;
	private boolean mIsPlaying;
	private View mLastButtonClicked;

	/**
	 * Runs once the playing effect's duration has passed. mPlayingEffect is left as is, so that
	 * row stays highlighted but gets the play listener again.
	 */
	protected Runnable timeout = new Runnable() {
		
		@Override
		public void run() {
			mDelegate.stopWithOutUpdateText();
			mIsPlaying = false;
			if(mLastButtonClicked != null){
				mLastButtonClicked.setOnTouchListener(mTouchListenerPlayButton);
			}
		}
	};

	/**
	 * Use createAdapter. An index of -1 means no effect is selected or playing.
	 */
	private PlayableEffectListAdapter(Context context){
		mInflater = LayoutInflater.from(context);
		mHandler = new Handler();
		mCurrentlyDisplayingViews = new ArrayList<View>();
		mSelectedEffect = -1;
		mPlayingEffect = -1;
	}
	
	public void setListData(ArrayList<ListItemData> listData){
		mListData = listData;
	}

	public void setDelegate(AdapterDelegator delegate){
		mDelegate = delegate;
	}
	
	/**
	 * Cell Layout should contain a text view for:
	 * 		-- TextView identical to R.id.TextViewLabel for an effect name
	 * 		-- TextView identical to R.id.TextViewImage for an effect icon
	 * @param cellLayout -- since List Views require flexibility in deciding how they display cells, inject desired layout here
	 * @param data -- list data to contain info required of a ListItemData in order to be displayed
	 * @return new instance of PlayableEffectsListAdapter
	 */
	public static PlayableEffectListAdapter createAdapter(Context context, int cellLayout, ArrayList<ListItemData> data){
		PlayableEffectListAdapter adapter = new PlayableEffectListAdapter(context);
		adapter.mCellLayout = cellLayout;
		adapter.mListData = data;
		return adapter;
	}

	/**
	 * Acts only on ACTION_DOWN. Returning false leaves the event to the list, so it can still
	 * scroll.
	 */
	protected View.OnTouchListener mTouchListenerPlayButton = new View.OnTouchListener(){
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if ( event.getAction() == MotionEvent.ACTION_DOWN ){
				playPressed(v);
			}
			return false;
		}
	};

	protected View.OnTouchListener mTouchListenerStopButton = new View.OnTouchListener(){
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			stopPressed(v);
			return false;
		}
	};
	
	/**
	 * Simple data container for an ListItemData (which will appear in a list view)
	 * @param index -- actual index in the list of elements
	 * @param effectName -- text displayed at R.id.TextViewLabel
	 * @param iconResource -- icon represented in R.id.TextViewImage
	 */
	public static class ListItemData{
		public ListItemData(int index, String effectName, int iconResource){
			super();
			this.effectIndex = index;
			this.effectName = effectName;
			this.iconResource = iconResource;
		}
		
		TextView icon;
		int effectIndex;
		boolean isCurrentlyDisplayed;
		String effectName;
		int iconResource;
		int grayedIconResource;
	};

	/**
	 * Reads mSelectedEffect when it runs, not when it was posted, so the last row pressed before
	 * this runs is the one that plays.
	 */
	private Runnable mScheduledPlayEffect = new Runnable (){
		
		@Override
		public void run() {
			// Stops a previous effect's timeout from cutting this one short.
			mHandler.removeCallbacks(timeout);
			int effectToPlay = mSelectedEffect;
			
			// Highlight the view of the selected effect, clear the others
			for(View v : mCurrentlyDisplayingViews){
				ListItemData data = (ListItemData) v.getTag();
				if(data.effectIndex == mSelectedEffect){
					v.setBackgroundColor(Shared.SELECTOR_COLOR);
				}else{
					v.setBackgroundColor(Color.TRANSPARENT); // Think about disposing of the views at the end of scrolling (or maybe that's a bad idea)
				}
			}
			mIsPlaying = true;
			mDelegate.play(effectToPlay);
			int duration = mDelegate.getEffectDuration(effectToPlay);
			mPlayingEffect = effectToPlay;
			// The effect's duration is used as the delay in milliseconds before timeout runs.
			mHandler.postDelayed(timeout, duration);
		}
	};

	@Override
	public int getCount() {
		// mListData must be set before the list asks for a count.
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * This method initializes the effect list view item.
	 * 
	 * @param position  -- the relative position of the view being created
	 * @param convertView -- the last view inflated at this position
	 * @return the view displayed at this position
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are added to mCurrentlyDisplayingViews only when they are first inflated. Recycled
		// views are already in it, so it holds every row view this adapter has created.
		View result = convertView;
		if(result == null){
			result = mInflater.inflate(mCellLayout, null);
			mCurrentlyDisplayingViews.add(result);
			result.setHapticFeedbackEnabled(false);
		}
		TextView labelView = (TextView) result.findViewById(R.id.TextViewLabel);
		TextView iconView = (TextView) result.findViewById(R.id.TextViewImage);
		ListItemData itemData = mListData.get(position);
		itemData.isCurrentlyDisplayed = true;
		itemData.icon = iconView;
		// playPressed and mScheduledPlayEffect read effectIndex from this tag.
		result.setTag(itemData);
		labelView.setText(itemData.effectName);
		labelView.setTextColor(Color.WHITE);
		labelView.setTextSize(14f);
		iconView.setBackgroundResource(itemData.iconResource);
		iconView.setTag(result);
		// A recycled view may now show the playing effect, so its highlight, listener and
		// mLastButtonClicked are reset from the current state.
		boolean wasPlaying = mPlayingEffect == itemData.effectIndex;
		if(wasPlaying){
			result.setBackgroundColor(Shared.SELECTOR_COLOR);
			result.setOnTouchListener(mIsPlaying ? mTouchListenerStopButton : mTouchListenerPlayButton);
			mLastButtonClicked = result;
		}else{
			result.setBackgroundColor(Color.TRANSPARENT);
			result.setOnTouchListener(mTouchListenerPlayButton);
		}
		return result;
	}

	public void stop(){
		// mLastButtonClicked may be null here. stopPressed allows that.
		stopPressed(mLastButtonClicked);
	}

	private synchronized void stopPressed(View v){
		if(v != null){
			v.setBackgroundColor(Color.TRANSPARENT);
		}
		mDelegate.stop();
		for(View view : mCurrentlyDisplayingViews){
			view.setOnTouchListener(mTouchListenerPlayButton);
		}
		mPlayingEffect = -1;
		// Keeps an old timeout from firing after a manual stop.
		mHandler.removeCallbacks(timeout);
	}

	private synchronized void playPressed(View v) {
		ListItemData effectData = (ListItemData) v.getTag();
		mSelectedEffect = effectData.effectIndex;
		// The 100 ms delay gives a scroll that starts from this touch time to cancel the play in
		// onScrollStateChanged.
		mHandler.postDelayed(mScheduledPlayEffect, 100L);
		v.setOnTouchListener(mTouchListenerStopButton);
		if(mLastButtonClicked != null && mLastButtonClicked != v){
			mLastButtonClicked.setOnTouchListener(mTouchListenerPlayButton);
		}
		mLastButtonClicked = v;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState){
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			// A touch that turns into a scroll should not play an effect.
			mHandler.removeCallbacks(mScheduledPlayEffect);
			// Its row gets the play listener back, unless its effect is the one playing.
			if(mLastButtonClicked != null && !(mIsPlaying && ((ListItemData) mLastButtonClicked.getTag()).effectIndex == mPlayingEffect)){
				mLastButtonClicked.setOnTouchListener(mTouchListenerPlayButton);
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// NOT IMPLEMENTED
			break;
		}
	}
}
