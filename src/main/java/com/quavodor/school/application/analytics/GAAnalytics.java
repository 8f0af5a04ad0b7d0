/*
 * Reads category, action and label from the event's parameter map and sends them to the
 * application's Google Analytics tracker. It sends a screen view named after the category first,
 * then an event hit.
 */
package com.quavodor.school.application.analytics;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.common.MLog;

import java.util.HashMap;
import java.util.Map;

public class GAAnalytics extends Analytics {

    @Override
    public void trackEvent(AnalyticsEvent event,Context context) {
        Map<String,String> eventMap = event.getEventParamMap();
        String category = eventMap.get("category");
        String action = eventMap.get("action");
        String label = eventMap.get("label");

        // The application context must be a QuavodorApplication or this cast throws. This method
        // does not catch that, but AnalyticsHelper.trackGAEvent does.
        Tracker tracker = ((QuavodorApplication) context.getApplicationContext()).getTracker();
        tracker.setScreenName(category);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
       // Any id other than -1 is set as the tracker's uid. This happens after the screen view is
       // sent, so this call's screen view carries an id only if an earlier call set one.
       if(QuavodorApplication.getInstance().getLoggedInUserId()!=-1)
       {
            MLog.e("DEBUG123-GAAnalysis","tracker event"+QuavodorApplication.getInstance().getLoggedInUserId());
            tracker.set("&uid", ""+QuavodorApplication.getInstance().getLoggedInUserId());
       } 

        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());


        Map<String,String> eventMapFlurry = new HashMap<String,String>();
        eventMapFlurry.put("Screen",category);
        eventMapFlurry.put("Label",label);
        MLog.e("category",category);
        // A missing category makes this line throw a NullPointerException. The four login and
        // registration categories add nothing more. Every other category adds subscription status,
        // board and grade from the profile.
        if(category.equalsIgnoreCase("Login_Screen") ||
                category.equalsIgnoreCase("Registration_Screen") ||
                category.equalsIgnoreCase("Post_fb_Login_Screen")    ||
                category.equalsIgnoreCase("Post_fb_Registration_Screen")){

        }else{

            // Any exception here, such as a null profile, is swallowed. The map keeps only the
            // entries put before the failure.
            try {
                MLog.e("FLURRY_SUBSCRIPTION","" + QuavodorApplication.getInstance().getNewProfileData().getSubscriptionStatus());
                MLog.e("FLURRY_BOARD", QuavodorApplication.getInstance().getNewProfileData().getBoardName());
                MLog.e("FLURRY_CLASS", QuavodorApplication.getInstance().getNewProfileData().getGradeName());

                eventMapFlurry.put("Subscription", "" + QuavodorApplication.getInstance().getNewProfileData().getSubscriptionStatus());
                eventMapFlurry.put("Board", QuavodorApplication.getInstance().getNewProfileData().getBoardName());
                eventMapFlurry.put("Class", QuavodorApplication.getInstance().getNewProfileData().getGradeName());

            }catch (Exception e){

            }

        }

    }
}
