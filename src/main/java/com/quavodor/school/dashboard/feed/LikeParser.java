/*
 * Handles the server reply to a like or unlike request for one feed item and brings that item's
 * like control in line with it. The constructor captures the like icon, the count text, the
 * progress view, the model and the pager adapter. parseApiResponse builds the AppData result and
 * then posts a UI-thread task. That task restores the controls and, on success, adjusts the count,
 * the icon and the model before refreshing the adapter.
 */
package com.quavodor.school.dashboard.feed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.dashboard.feed.model.BaseMessageModel;
import com.quavodor.school.dashboard.feed.model.BaseModel;
import com.quavodor.school.dashboard.feed.model.NcertDetail;
import com.quavodor.school.dashboard.feed.utils.Utils;

import org.json.JSONException;

public class LikeParser implements ApiParser {

   private Context context;
   private ImageView likedImageView;
   private TextView likedTextView;
   private int position;
   private int ratingId;
   private View progressView;
   private BaseModel baseModel;
   private FeedPagerAdapter feedPagerAdapter;
   private int likedSuccess = 0;

   public LikeParser( Context context, ImageView likedImageView,
           TextView likedTextView, View progressView, BaseModel baseModel,
           FeedPagerAdapter feedPagerAdapter ) {
      this.context = context;
      // The count text's tag must hold an Integer, or this cast fails. Its value picks the
      // direction used later: 0 lowers the count and 1 raises it.
      this.ratingId = ( Integer ) likedTextView.getTag();
      this.likedImageView = likedImageView;
      this.likedTextView = likedTextView;
      this.progressView = progressView;
      this.feedPagerAdapter = feedPagerAdapter;
      this.baseModel = baseModel;
   }

   @Override
   public AppData parseApiResponse( String requestUrl, String response, String tag )
           throws JSONException {
      AppData appData = new AppData();
      if ( response != null ) {
         // Any response that contains "success" anywhere counts as a success. Every other non-null
         // response gets error code 0 and message "error". A null response leaves the AppData
         // empty and likedSuccess at 0.
         if ( response.contains( "success" ) ) {
            appData.setData( "success" );
            likedSuccess = 1;
         } else if ( response.equalsIgnoreCase( "error" ) ) {
            appData.setErrorCode( 0 );
            appData.setErrorMessage( "error" );
         } else {
            appData.setErrorCode( 0 );
            appData.setErrorMessage( "error" );
         }
      }

      ( ( Activity ) context ).runOnUiThread( new Runnable() {
         // This runs on the UI thread, so context must be an Activity. The progress view is hidden
         // and the count text is re-enabled after every reply, whatever its outcome.
         public void run() {
            progressView.setVisibility( View.INVISIBLE );
            likedTextView.setVisibility( View.VISIBLE );
            likedTextView.setEnabled( true );
            if ( likedSuccess == 1 ) {

               // The shown text must parse as an integer. Example: with text "5" and ratingId 1
               // the count becomes 6 with the blue icon; with ratingId 0 it becomes 4 with the
               // plain icon.
               int likedCount = Integer.parseInt( likedTextView.getText().
                       toString() );
               if ( ratingId == 0 ) {
                  likedCount -= 1;
                  Utils.setLikedViewBack( likedImageView, likedTextView,
                          R.drawable.like, 1, likedCount );
               } else if ( ratingId == 1 ) {
                  System.out
                          .println( "like__successs__ratinggid==" + ratingId );
                  likedCount += 1;
                  Utils.setLikedViewBack( likedImageView, likedTextView,
                          R.drawable.like_blue, 0, likedCount );
               }
               // Writing the new count and ratingId back to the model keeps a rebind through the
               // adapter showing the same state. Other model types keep their old values.
               if ( baseModel instanceof NcertDetail ) {
                  ( ( NcertDetail ) baseModel ).setNoOfLikes( likedCount );
                  ( ( NcertDetail ) baseModel ).setLike( ratingId );

               } else if ( baseModel instanceof BaseMessageModel ) {
                  ( ( BaseMessageModel ) baseModel ).setNoOfLikes( likedCount );
                  ( ( BaseMessageModel ) baseModel ).setLiked( ratingId );
               }
               if ( feedPagerAdapter != null ) {
                  feedPagerAdapter.notifyDataSetChanged();
               }

            }

         }
      } );

      return appData;
   }

}
