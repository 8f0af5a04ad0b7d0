/*
 * Builds a dropdown menu in one PopupWindow whose content is the popup_view layout, with an arrow
 * view pointing back at the anchor. Callers add rows with addItem or addItemAskAnswer, which fill
 * popup_menu_item_container, set an OnPopupItemClickListener, then call show or showaskAnswer.
 * Both show methods size the window as a percentage of screen width and place it on screen. Row
 * touch listeners report a release to the listener and dismiss the window. show also highlights
 * the anchor's text and icon through selectViewBG, and closePopup restores them unless
 * SharedPrefUtils reports the feed board dashboard.
 */
package com.quavodor.school.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.common.MLog;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

/**
 * Rows accumulate in popup_menu_item_container until clearAllMopupMenuItem removes them, so
 * calling the add methods again without clearing adds the rows a second time.
 */
public class Popup {
	private static final String TAG = "Popup";
	private RelativeLayout rootView;
	
	/**
	 * separator is overwritten by each add call, so it refers to the last row's separator, which
	 * the show methods hide. viewOuter is the stored outer view, and selectViewBG and
	 * unSelectViewBG act only when it is set.
	 */
	View separator, viewOuter;
	private ImageView imageView;
	private TextView textView;
	private ImageView arrowImageView;
	private OnPopupItemClickListener onPopupItemClickListener;
	private Activity activity;
	private LinearLayout linearLayout;
	private RelativeLayout rootViewParent;    
	private PopupWindow popupWindow;                           
	private LayoutInflater lInf;
	private RelativeLayout popup_menu_ll_outer;
	private LinearLayout popup_menu_item_container;
	private RelativeLayout arrowViewRL;
	private RelativeLayout triangle;
	
	/**
	 * Pop up menu constuctor.
	 * @param context
	 */
	public Popup(Context context) {
		
		// The context must be an Activity or the cast fails; the activity supplies resources, the
		// window manager and the class reported to the click listener.
		this.activity = ((Activity)context);
		
		popupWindow = new PopupWindow(context);
						
		lInf = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		

		// Inflated without a parent; this root becomes the content view in both show methods, and
		// all later view lookups are made inside it.
		rootViewParent = (RelativeLayout)lInf.inflate(R.layout.popup_view, null);
		
		rootView = (RelativeLayout)rootViewParent.findViewById(R.id.rootViewParent);
		
		
		// The arrow container; both show methods set its left margin to line the arrow up with the
		// anchor.
		arrowViewRL = (RelativeLayout)rootViewParent.findViewById(R.id.arrow_ll);
		
		
		popup_menu_item_container = (LinearLayout)rootViewParent.findViewById(R.id.popup_menu_item_container);
		
		popup_menu_ll_outer = (RelativeLayout)rootViewParent.findViewById(R.id.popup_menu_ll_outer);
	
	}
	
	
	/**
	 * addItem() Adds row in popupwindow
	 * @param item
	 */
	public void addItem(final PopupItem item) {
		
		// The inflated row is only a template: its text view and separator are moved into the
		// container and the row's own LinearLayout is never shown.
		linearLayout = (LinearLayout)lInf.inflate(R.layout.popup_item, null);
		
		final TextView tv = (TextView)linearLayout.findViewById(R.id.tv_popup_item);
		 separator = linearLayout.findViewById(R.id.sepator);
		
		tv.setText(item.getTitleText());
		
		tv.setTextColor(activity.getResources().getColor(R.color.popupmenuText));
		
		// A view can have only one parent, so each view is detached from the inflated row before
		// being added; the text goes in first, then its separator.
		linearLayout.removeView(tv);
		popup_menu_item_container.addView(tv);
		linearLayout.removeView(separator);
		popup_menu_item_container.addView(separator);
		
		 // Returning true consumes the gesture so UP reaches this handler. DOWN tints the text
		 // with the pressed color; UP reports the hosting activity's class, the item id and the
		 // shown text, dismisses the window and resets the text to gray (128, 128, 128).
		 tv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				 if (event.getAction() == MotionEvent.ACTION_DOWN)
				 {

					 tv.setTextColor(activity.getResources().getColor(R.color.popupmenuiconbackgroundText));
				 }
				 else if ( MotionEvent.ACTION_UP == event.getAction()) {
					 // setOnItemClickListener must have been called before a row is released,
					 // because the field is used here directly.
					 onPopupItemClickListener.onItemClick(activity.getClass(), item.getItemId(), tv.getText().toString());
					 popupWindow.dismiss();
					 tv.setTextColor(Color.rgb(128,128, 128));
				 }
		            return true;
			}
		});
		
	}
	
	
	/**
	 * Unlike addItem, the whole inflated row is added, holding a primary text (tv1) and an
	 * optional second text (tv).
	 */
	public void addItemAskAnswer(final PopupItem item) {
		
		linearLayout = (LinearLayout)lInf.inflate(R.layout.popup_itemaskanswer, null);
		
		final TextView tv = (TextView)linearLayout.findViewById(R.id.tv_popup_item2);
		final TextView tv1 = (TextView)linearLayout.findViewById(R.id.tv_popup_item1);


		 separator = linearLayout.findViewById(R.id.sepator);

		 tv1.setText(item.getTitleText());
		 tv1.setTextColor(Color.rgb(128,128, 128));
		 popup_menu_item_container.addView(linearLayout);
			
		// The second line is shown only when the item has titleTextSecond; otherwise it is set
		// GONE so the row collapses to one line.
		if (item.getTitleTextSecond() != null) {
			if (tv.getVisibility()==View.GONE) {
				tv.setVisibility(View.VISIBLE);	
			}
			tv.setText(item.getTitleTextSecond());
			tv.setTextColor(Color.rgb(128,128, 128));
		}else{
			if (tv.getVisibility()==View.VISIBLE) {
				tv.setVisibility(View.GONE);	
			}
		}
		
		// Rows with two texts only close the popup on release and report nothing to the listener;
		// single-text rows behave like addItem rows.
		if (item.getTitleTextSecond() !=null) {
			setTextViewTouchEvent(tv1);
			setTextViewTouchEvent(tv);
		}else{
		 tv1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				 if (event.getAction() == MotionEvent.ACTION_DOWN)
				 {

					 tv1.setTextColor(activity.getResources().getColor(R.color.popupmenuiconbackgroundText));
				 }
				 else if ( MotionEvent.ACTION_UP == event.getAction()) {
					 onPopupItemClickListener.onItemClick(activity.getClass(), item.getItemId(), tv1.getText().toString());
					 popupWindow.dismiss();
					 tv1.setTextColor(Color.rgb(128,128, 128));
				 }
		            return true;
			}
		});
		}
		
	}
	
	public void showaskAnswer(View viewAnchor , ImageView imageview_, TextView textView_, View arg3) {
		
		viewOuter = arg3;
		textView = textView_;
		imageView = imageview_;
				Display display = activity.getWindowManager().getDefaultDisplay();
				int screen_width = display.getWidth();
				int screen_height = display.getHeight();
				// Dismissed first so that the showAtLocation below places the window anew.
				if(popupWindow.isShowing()) {
					closePopupaskAnswer();
				}
				if (CommonUtils.isTablet(activity)) {
					// Example: a 1080-pixel-wide phone gets 1080*47/100 = 507 pixels, with integer
					// division truncating.
					int popupwinow_width = screen_width*(40)/100;					
					popupWindow.setWidth(popupwinow_width);			
				}else{
					int popupwinow_width = screen_width*(47)/100;					
					popupWindow.setWidth(popupwinow_width);
				}				
				popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
				popupWindow.setBackgroundDrawable(null);				
				popupWindow.setContentView(rootViewParent);
				int[] location = new int[2];
				arg3.getLocationOnScreen(location);
				
				DisplayMetrics dm = new DisplayMetrics();
			    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowViewRL.getLayoutParams();

				int xpos = -60;
				int ypos = 0;
				int arrow_left_margin = 0;
				// Example for the solution view on a phone: with getLeft() = 400, icon width 48
				// and screen width 1080, the arrow margin is 400*35/100+48 = 188 and x is 400-216
				// = 184.
				if (arg3.getId() == R.id.popup_menu_solution_outer) {
					if (CommonUtils.isTablet(activity)) {
						arrow_left_margin = arg3.getLeft()*(35)/100+imageView.getWidth()/2;
						xpos = arg3.getLeft() - screen_width*10/100;
						
					}else{
						arrow_left_margin = arg3.getLeft()*(35)/100+imageView.getWidth();
					     xpos = arg3.getLeft()-screen_width*20/100;
					} 	    
				} else if(arg3.getId() == R.id.popup_menu_ana_outer || textView_ == null) {
					if (CommonUtils.isTablet(activity)) {
						arrow_left_margin = arg3.getLeft()*(35)/100;
						xpos = arg3.getLeft() - screen_width*18/100;
						
					}else{
						arrow_left_margin = arg3.getLeft()*(40)/100+imageView.getWidth()/2;
						xpos = arg3.getLeft() - screen_width*28/100;
						if (textView_ == null) {
							arrow_left_margin = arg3.getLeft()*(40)/100+imageView.getWidth()/2-40;
							xpos = arg3.getLeft() - screen_width*30/100;
							if (screen_width == 240 ||screen_height == 320 ) {
								arrow_left_margin = arg3.getLeft()*(40)/100;	
							}
						
						}
						
					}
									
				} else{
					// Reached only with a non-null textView_, since null is caught above, so this
					// branch always sets both values.
					if (textView_ != null) {
					arrow_left_margin = screen_width*9/100-imageView.getWidth()/2;
				    xpos = arg3.getLeft() + screen_width*3/100;
					}
				}
				// Stored now but applied to the arrow only after the window is shown.
				layoutParams.leftMargin = arrow_left_margin;
				popup_menu_item_container.measure(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// With NO_GRAVITY, y is measured from the screen top: 80 dp on tablets, 140 dp on
				// phones, and 75 dp on phones without a text view. For example, 140 dp at
				// densityDpi 480 is 420 pixels.
				if (CommonUtils.isTablet(activity)) {
					ypos = (int)convertDpToPixel(80, activity);
				}else{
					ypos = (int)convertDpToPixel(140, activity);
					if (textView_ == null ) {
						ypos = (int)convertDpToPixel(75, activity);
					}
					
				}
				
				popupWindow.showAtLocation(arg3, Gravity.NO_GRAVITY, xpos, ypos);
				
				arrowViewRL.setLayoutParams(layoutParams);
				// At least one item must have been added before this call, because only the add
				// methods set separator.
				separator.setVisibility(View.GONE);
	}
	
	public PopupWindow  getPopUpWindowInstance(){
		return popupWindow;
	}
	
	/**
	 * Makes a text view close the popup on release without notifying the item listener; returning
	 * true keeps the DOWN event so UP is delivered.
	 */
	public void setTextViewTouchEvent(TextView txtrid) {
		
		txtrid.setOnTouchListener(new View.OnTouchListener() {
			
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (MotionEvent.ACTION_UP == event.getAction()) {
					closePopupaskAnswer();
				}
				return true;
			}
		});
		
		
	}
	
	/**
	 * With no rows, isPopUpmenuNotBlank returns false, so show displays nothing until items are
	 * added again.
	 */
	public void clearAllMopupMenuItem() {
		
		popup_menu_item_container.removeAllViews();
	}
	/**
	 * show() shows popuwindow on clicking imageview calls ontab event.  
	 * @param viewAnchor
	 */
	public void show(View viewAnchor , ImageView imageview_, final TextView textView_, View arg3) {
		// Resets the one-shot flag so the pre-draw listener below positions the arrow once for
		// this showing.
		changedListenerstarted = false;
		viewOuter = arg3;
		textView = textView_;
		imageView = imageview_;
		triangle = triangle;
		// Single-element arrays let the anonymous listener write these values, since captured
		// locals must be final.
		final int[] popupwindow_left = {0};
		final int[] popupwindow_right = {0};
		final int[] popupwindow_width = {0};
		
		// The highlight is applied even when there are no rows and nothing is shown.
		selectViewBG();
		if (isPopUpmenuNotBlank())
		{

			Display display = activity.getWindowManager().getDefaultDisplay();
			final int screen_width = display.getWidth();
			if(popupWindow.isShowing()) {
				closePopup();
			}
			int popupwinow_width = 0;
			if (CommonUtils.isTablet(activity)) {
				popupwinow_width = screen_width*(40)/100;					
				popupWindow.setWidth(popupwinow_width);			
			}else{
				// Phones use 52% of screen width here against 47% in showaskAnswer; tablets use
				// 40% in both.
				popupwinow_width = screen_width*(52)/100;					
				popupWindow.setWidth(popupwinow_width);
			}				
			popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(null);				
			popupWindow.setContentView(rootViewParent);
			int[] location = new int[2];
			// The popup's top-left is placed 5 pixels below the text view, left-aligned with it,
			// so textView_ must not be null here. Example: a 60-pixel-high text at (300, 900)
			// gives x 300, y 965.
			textView_.getLocationOnScreen(location);

			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowViewRL.getLayoutParams();
			final Rect mylocation = new Rect();
			mylocation.left = location[0];
			mylocation.top = location[1];
			mylocation.right = mylocation.left + textView_.getWidth();
			mylocation.bottom = mylocation.top + textView_.getHeight();

			int xpos = mylocation.left;
			int ypos = mylocation.bottom +5;

			popupWindow.showAtLocation(arg3, Gravity.NO_GRAVITY, xpos, ypos);		
			
			// place the arrow once the popup has been laid out on screen
			final ViewTreeObserver obs = popupWindow.getContentView().getViewTreeObserver();
			// The window's on-screen position is known only after layout, which can move it to
			// keep it on screen. The arrow margin is therefore computed in the first pre-draw
			// pass.
			obs.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					if (!changedListenerstarted) {
						changedListenerstarted = true;
						
						int[] popupwindow_left_toplocation = new int[2];
						popupWindow.getContentView().getLocationOnScreen(popupwindow_left_toplocation);

						Rect popuplocation = new Rect();
						popuplocation.left = popupwindow_left_toplocation[0];
						popuplocation.top = popupwindow_left_toplocation[1];
						popuplocation.right = popuplocation.left + popupWindow.getContentView().getWidth();

						popupwindow_left[0] = popuplocation.left;
						popupwindow_right[0] = popuplocation.right;
						popupwindow_width[0] = popupWindow.getContentView().getWidth();
						MLog.e(TAG, "pop up left tv height is "+popupwindow_left[0]);
						MLog.i(TAG, "popup right pixel "+popupwindow_right[0]);
						MLog.i(TAG, " screen width "+screen_width);
						MLog.i(TAG, " screen width "+screen_width);
						MLog.i(TAG," "+screen_width);
						
						// If the popup's right edge touches the screen edge, the arrow goes to the
						// text's centre measured from the popup's left: text at 800, popup at 520,
						// width 120 gives 800-520+60 = 340. If the popup sits at 0 and the text
						// starts off-screen, the arrow sits at 0. Otherwise half the text width is
						// used.
						if (screen_width == popupwindow_right[0] ) {
							layoutParams.leftMargin=mylocation.left-popuplocation.left+textView_.getWidth()/2;
							MLog.e(TAG, "equall width");
						}else if ((popupwindow_left[0]==0) && mylocation.left <0 ){
							layoutParams.leftMargin=0;
						}
						
						else{
						layoutParams.leftMargin = (textView.getWidth()/2);
						MLog.i(TAG, "unequall width");
						}
						arrowViewRL.setLayoutParams(layoutParams);
						if(separator !=null){
							separator.setVisibility(View.GONE);
						}
						
						// The listener is removed after its single run; the flag also blocks a
						// second run if the observer is no longer alive and removal is skipped.
						if (obs.isAlive()) {
							obs.removeOnPreDrawListener(this);
						}
					}
					return true;
				}
			});
			
		}
	}

	/**
	 * Multiplies by scaledDensity, which follows the user's font size setting: 10 at scaledDensity
	 * 3 gives 30.
	 */
	public static float pixelsToSp(int px,Context context) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return px * scaledDensity;
	}
	
	/**
	 * densityDpi/160 is pixels per dp, and the cast truncates: 100 pixels at 480 dpi gives 33 dp.
	 */
	public static int convertPixelsToDp(int px,Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return (int)dp;
	}
	
	/**
	 * Converts dp to pixels without truncation: 80 dp at 240 dpi gives 120 pixels.
	 */
	public static float convertDpToPixel(float dp, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}
	
	public boolean isPopUpmenuNotBlank() {
		
		if (popup_menu_item_container.getChildCount() > 0) {
			return true;
		}else{
			return false;
		}
		
	}

	/**
	 * Checked by show's pre-draw listener so the arrow is positioned once per showing.
	 */
	boolean changedListenerstarted = false;
    /**
     * Acts only once an outer view is stored, and then needs textView and imageView set as well.
     * It sets the pressed text color and, for the iv_ana icon only, swaps in the selected image.
     */
    public void selectViewBG() {
		
		if (viewOuter != null) {
			textView.setTextColor(activity.getResources().getColor(R.color.popupmenuiconbackgroundText));
			
			switch (imageView.getId()) {
				 case R.id.iv_ana:
					 imageView.setImageResource(R.drawable.asknanswer_selected);
					 
						break;
				default:
					break;
			}
			
			
		}
		
	}

	/**
	 * Restores the normal text color and, for iv_ana, the unselected image.
	 */
	private void unSelectViewBG() {
		if (viewOuter != null) {
			MLog.e(TAG, "unselected bg"+imageView.getId());
			textView.setTextColor(activity.getResources().getColor(R.color.popupmenuText));
			switch (imageView.getId()) {
					case R.id.iv_ana:
					imageView.setImageResource(R.drawable.asknanswer);
						break;
				default:
					break;
			}
		}
	}
	
	/**
	 * closePopup() closes popupwindow
	 */
	public void closePopup() {
		// On the feed board dashboard, the anchor highlight is left in place when the menu closes.
		if (!SharedPrefUtils.isFeedBoardDashboard()) {
			unSelectViewBG();
		}
		if(null != this.popupWindow) {
			
			this.popupWindow.dismiss();
			
		}
	}
	
	/**
	 * Dismisses without restoring the anchor highlight, unlike closePopup.
	 */
	public void closePopupaskAnswer() {

		if(null != this.popupWindow) {
			
			this.popupWindow.dismiss();
			
		}
	}
	
	/**
	 * setOnItemClickListener()
	 * @param onPopupItemClickListener
	 */
	public void setOnItemClickListener (OnPopupItemClickListener onPopupItemClickListener) {
		// Replaces any earlier listener; rows read the field at touch time, so this may be called
		// before or after items are added.
		this.onPopupItemClickListener = onPopupItemClickListener; 
	}
}
