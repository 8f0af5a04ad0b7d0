/*
 * Shows each SloProgressData item as a row with a title, a percentage label and a rounded
 * background in the item's colour, and animates its progress bar. Binding a row starts a Timer on
 * a background thread that raises a counter for the item's id in topicCurrentProgressMap by one
 * per tick, up to 100. Each tick also posts to the UI thread, which sets the bar to the counter or
 * the item's progress, whichever is lower. The map is shared by all rows and guarded by
 * synchronizing on it. mContext must be an Activity, because the timer task casts it to post work
 * to the UI thread.
 */
package com.quavodor.school.modules.challenge.controller.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.modules.challenge.controller.widgets.RoundedEdgeProgressBar;
import com.quavodor.school.modules.challenge.model.data.SloProgressData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class CoverFlowAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<SloProgressData> mData = new ArrayList<SloProgressData>();
	/**
	 * Counters per slo id. They are never reset, so a row bound again for an id that already
	 * reached 100 jumps straight to its final value instead of animating from zero.
	 */
	HashMap<String, Integer> topicCurrentProgressMap;
	private final int MAXIMUM_PROGRESS = 100;

	public CoverFlowAdapter(Context c) {
		mContext = c;
		topicCurrentProgressMap  = new HashMap<String, Integer>();
	}	

	/**
	 * Replaces the list without notifying observers, so rows change only when the adapter is next
	 * notified.
	 */
	public void setData(ArrayList<SloProgressData> data) {
		mData = data;
	}
	
	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.coverflow_item, null);
			holder = new ViewHolder();
			holder.txtTopic = (TextView) rowView.findViewById(R.id.label);
			holder.progressPercentage = (TextView) rowView.findViewById(R.id.progress_percentage);
			holder.progressBar = (RoundedEdgeProgressBar) rowView.findViewById(R.id.pb_topic);
			holder.viewIndex = position;
			rowView.setTag(holder);
		}
		// Read back from the tag on both paths, so a recycled view reuses the holder built when it
		// was first inflated.
		holder = (ViewHolder) rowView.getTag();
		setRowData(position, holder, rowView);
		return rowView;
	}

	class ViewHolder {
		public TextView txtTopic;
		public TextView progressPercentage;
		public RoundedEdgeProgressBar progressBar;
		public int viewIndex;
		public Timer timer;
	}

	private void setRowData(int position, ViewHolder holder, View view){
		
		SloProgressData sloProgressData = mData.get(position);
		// The same colour tints the row background and both labels.
		final int currentProgressColor = sloProgressData.getSloColor();
		setRowView(currentProgressColor, view);
		
		final int curreProgress = sloProgressData.getSloProgress();
		holder.txtTopic.setText(sloProgressData.getTitle());
		holder.progressPercentage.setText(sloProgressData.getSloProgress()+ "%");
		holder.txtTopic.setBackgroundColor(currentProgressColor);
		holder.progressPercentage.setBackgroundColor(currentProgressColor);
		setProgressForTopics(curreProgress, sloProgressData, holder);
	}

	private void setRowView(int color, View view) {
		view.setBackgroundResource(R.drawable.shape);
		// mutate() gives this view its own drawable state, so setColor does not recolour other
		// rows that use the same shape resource.
		GradientDrawable gradientDrawable= (GradientDrawable)view.getBackground().mutate();
		gradientDrawable.setGradientRadius(5);
		gradientDrawable.setColor(color);
	}

	private void setProgressForTopics(final int curreProgress, final SloProgressData sloProgressData, final ViewHolder holder){
		// A recycled holder may still have the previous row's timer running; cancelling it stops
		// that animation from continuing into this row.
		if (holder.timer != null) {
			holder.timer.cancel();
		}
		final Timer timer = new Timer();
		holder.timer = timer;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Activity activity = (Activity) mContext;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// Work queued by a timer that has since been replaced on this holder is
						// dropped here, so a stale tick cannot move the new row's bar.
						if (holder.timer == timer) {
							incrementProgressOfTopics(curreProgress,sloProgressData,holder);
						}
					}
				});
				// Example for an item at 40%: the first tick stores 1, and each later tick adds 1.
				// The bar follows the counter until it reaches 40 and then stays there. The
				// counter keeps rising to 100, and the timer is cancelled on the first tick that
				// would make it 101.
				synchronized (topicCurrentProgressMap) {
				if(topicCurrentProgressMap.containsKey(sloProgressData.getSloId())) {
					int value = topicCurrentProgressMap.get(sloProgressData.getSloId()) + 1;
					if(value > MAXIMUM_PROGRESS) {
						timer.cancel();
					} 
					else{
						topicCurrentProgressMap.put(sloProgressData.getSloId(), value);
					}
				} 
				else {
					topicCurrentProgressMap.put(sloProgressData.getSloId(), 1);
				}
				}
			}
		};
		
		// First tick after 500 ms, then one every 10 ms at a fixed rate, so a full count takes
		// about one second.
		timer.scheduleAtFixedRate(task, 500, 10);
	}

	private void incrementProgressOfTopics(final int curreProgress, final SloProgressData sloProgressData, final ViewHolder holder){
		String key = sloProgressData.getSloId();
		Integer updatedValue;
		synchronized (topicCurrentProgressMap) {
			updatedValue = topicCurrentProgressMap.get(key);
		}
		// Null until the first background tick has stored a counter for this id.
		if(updatedValue != null){
			int updatedProgress = updatedValue;
			if(updatedProgress <= curreProgress){
				holder.progressBar.setProgress(updatedProgress);
			} 
			else {
				holder.progressBar.setProgress(curreProgress);
			}
		}
	}
}
