/*
 * Builds the screen shown about paid content: a horizontal strip of fixed testimonials, a
 * horizontal strip of app tiles, and buttons that either open the product purchase page or phone
 * the support line. onCreateView first fills both lists, then wires them into their adapters, sets
 * visibility from the chat flag and the profile's subscription status, and attaches click
 * handling. A call-us tap asks the hosting BaseActivity for the CALL_PHONE permission under
 * request code 7, and the permission callbacks then decide whether the call is placed directly or
 * handed to the dialer. The host activity must be a BaseActivity, since several paths cast it.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.chat.ChatActivity;
import com.quavodor.school.modules.content.controller.adapters.AppAdapter;
import com.quavodor.school.modules.content.controller.adapters.TestimonialAdapter;
import com.quavodor.school.modules.content.model.data.TestimonialData;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as its own click handler and as the permission listener handed to
 * BaseActivity.requestPermission, so permission results come back to this instance.
 */
public class FragmentPaidContentWithChat extends Fragment implements View.OnClickListener, OnAPIResponseListener, BaseActivity.PermissionListener {

    private RecyclerView rvTestimonial, rvApps;
    private TestimonialAdapter testimonialAdapter;
    private TextView tvDescription, tvCallUs, tvapps;
    private TextView tvOR;
    private Button bChat, bCallUs;
    /**
     * Holds three hard-coded testimonials, rebuilt by setData on each onCreateView and passed to
     * the testimonial adapter.
     */
    private ArrayList<TestimonialData> TestimonialDataArrayList = new ArrayList<>();
    /**
     * App tiles reuse the testimonial data type but fill only its icon, name and package fields.
     */
    private ArrayList<TestimonialData> AppDataArrayList = new ArrayList<>();
    private AppAdapter appAdapter;


    /**
     * The fragment takes no parameters, so an empty arguments bundle is attached.
     */
    public static FragmentPaidContentWithChat newInstance() {
        FragmentPaidContentWithChat fragment = new FragmentPaidContentWithChat();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paid_content_with_chat, container, false);
        // Both lists are cleared and filled before initUi hands them to the adapters, so the
        // strips have their entries when first bound.
        setData();
        setAppData();
        initUi(view);
        // Listeners are attached last because initUi is where the buttons and text views are
        // looked up.
        setListeners();
        return view;
    }

    private void initUi(View view) {
        tvDescription = (TextView)view.findViewById(R.id.tvDescription);
        // The saved paid text replaces the layout's default description only when one has been
        // stored.
        if(SharedPrefUtils.getUserPaidText()!=null){
            tvDescription.setText(SharedPrefUtils.getUserPaidText());
        }
        tvCallUs = (TextView) view.findViewById(R.id.tvCallUs);
        bChat = (Button) view.findViewById(R.id.bChat);
        bCallUs = (Button) view.findViewById(R.id.bCallUs);
        tvOR = (TextView) view.findViewById(R.id.textView13);
        tvapps = (TextView)view.findViewById(R.id.tvapps);
        // Html.fromHtml is used so that the word FREE is coloured inside the heading.
        tvapps.setText(Html.fromHtml("Explore our<font color=#008F63> FREE</font> Apps"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvTestimonial = (RecyclerView) view.findViewById(R.id.rltestimonial);
        // Each strip scrolls horizontally on its own, and nested scrolling is off so it does not
        // pass its scrolling on to an enclosing scroll container.
        rvTestimonial.setHasFixedSize(true);
        rvTestimonial.setNestedScrollingEnabled(false);
        rvTestimonial.setLayoutManager(layoutManager);
        testimonialAdapter = new TestimonialAdapter(TestimonialDataArrayList);
        rvTestimonial.setAdapter(testimonialAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvApps = (RecyclerView) view.findViewById(R.id.rlapps);
        rvApps.setHasFixedSize(true);
        rvApps.setNestedScrollingEnabled(false);
        rvApps.setLayoutManager(layoutManager2);
        appAdapter = new AppAdapter(getActivity(),AppDataArrayList);
        rvApps.setAdapter(appAdapter);
        // Visibility is set in two passes: this one picks between the call button and the chat
        // button, and the subscription check below can then override the call-us text and the OR
        // label. For example, with chat active for "ask" and subscription status 1, bCallUs and
        // tvCallUs show while bChat and tvOR stay hidden; with chat inactive and status 0, only
        // bChat remains visible.
        if(Utils.isChatActiveFor("ask")){
            bCallUs.setVisibility(View.VISIBLE);
            bChat.setVisibility(View.GONE);
            tvCallUs.setVisibility(View.GONE);
            tvOR.setVisibility(View.GONE);
        }else{
            bChat.setVisibility(View.VISIBLE);
            bCallUs.setVisibility(View.GONE);
            tvCallUs.setVisibility(View.VISIBLE);
            tvOR.setVisibility(View.VISIBLE);
        }

        if (QuavodorApplication.getInstance().getNewProfileData().getSubscriptionStatus() == 1){
            tvCallUs.setVisibility(View.VISIBLE);
        }else {
            tvCallUs.setVisibility(View.GONE);
            // textView13 is the same view held in tvOR, so this hides the OR label for
            // non-subscribers.
            view.findViewById(R.id.textView13).setVisibility(View.GONE);
        }
    }

    /**
     * tvCallUs and bCallUs share one handler, so whichever call-us variant is visible starts the
     * same call flow.
     */
    private void setListeners() {
        bChat.setOnClickListener(this);
        tvCallUs.setOnClickListener(this);
        bCallUs.setOnClickListener(this);
    }

    private void setData() {
        TestimonialDataArrayList.clear();
        TestimonialData testObject = new TestimonialData();
        // Testimonial text, names, schools and picture addresses are fixed strings, so changing
        // them needs a new build.
        testObject.setDesc("StudyHub cleared my concepts amazingly. I can study anytime, anywhere and I can allot as much time as I want to study my favourite subjects.");
        testObject.setName("Aarav Sharma, Class 10");
        testObject.setSchool("Gyan Bharti School, New Delhi");
        testObject.setProfilePic("https://www.studyhub.example/img/site_content/studyhub/newHome/4.jpg");
        TestimonialDataArrayList.add(testObject);

        TestimonialData testObject1 = new TestimonialData();
        testObject1.setDesc("StudyHub is so convenient to use. The website has zero complication and its one stop solution for all my learning needs");
        testObject1.setName("Rohan, Class 12");
        testObject1.setSchool("Birla Vidya Niketan, New Delhi");
        testObject1.setProfilePic("https://www.studyhub.example/img/site_content/studyhub/newHome/1.jpg");
        TestimonialDataArrayList.add(testObject1);

        TestimonialData testObject2 = new TestimonialData();
        testObject2.setDesc("NCERT and textbook solution in revolutionary for me. It helped me answer textbook question faster then ever.");
        testObject2.setName("Priya Verma, Class 10");
        testObject2.setSchool("St Mary's School, New Delhi");
        testObject2.setProfilePic("https://www.studyhub.example/img/site_content/studyhub/newHome/3.jpg");
        TestimonialDataArrayList.add(testObject2);

    }
    private void setAppData() {
        AppDataArrayList.clear();
        TestimonialData appObject1 = new TestimonialData();
        appObject1.setAppIcon(R.drawable.ncert);
        appObject1.setAppName("NCERT\nSolutions");
        appObject1.setAppPackageName("com.quavodor.ncert");
        AppDataArrayList.add(appObject1);

        TestimonialData appObject2 = new TestimonialData();
        appObject2.setAppIcon(R.drawable.homework);
        appObject2.setAppName("Homework\nhelper");
        appObject2.setAppPackageName("com.quavodor.homework");
        AppDataArrayList.add(appObject2);

        // The third tile depends on the profile's grade id: only 10, 12, 13 or 15 add it. A
        // profile with grade 11 therefore sees two tiles, and one with grade 12 sees three.
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        if(profileData.getGradeId() == 10 || profileData.getGradeId() == 12 || profileData.getGradeId() == 13 || profileData.getGradeId() == 15){
            TestimonialData appObject3 = new TestimonialData();
            appObject3.setAppIcon(R.drawable.boardpaper);
            appObject3.setAppName("Board Papers\nSolutions");
            appObject3.setAppPackageName("com.quavodor.board_paper_solutions");
            AppDataArrayList.add(appObject3);
        }
    }


    @Override
    public void onClick(View view) {
        // Clicks can still arrive after the fragment has left its activity; returning here keeps
        // the BaseActivity casts below from running on null.
        if(getActivity() == null) return;
        switch (view.getId()) {
            case R.id.bChat:
                // The chat button opens the product purchase page in a web view rather than a chat
                // screen.
                CommonUtils.openProductPurchaseInWebView((BaseActivity) getActivity());
                break;
            case R.id.tvCallUs:
            case R.id.bCallUs:
                onClickCallUs();
                break;
        }
    }

    private void onChatWithUs() {
        QuavodorApplication application = QuavodorApplication.getInstance();
        NewProfileData profileData = application.getNewProfileData();
        FragmentActivity activity = getActivity();
       if( Utils.isChatActiveFor("mn_chat")){
           String value = application.getMnationCookieValue();
           if (value != null) {
               Intent intent = new Intent(getActivity(), ChatActivity.class);
               intent.putExtra("userId", String.valueOf(profileData.getUserId()));
               intent.putExtra("password", value);
               if (activity instanceof BaseActivity)
                   ((BaseActivity) activity).openActivity(intent);
           } else {
               if (activity instanceof BaseActivity)
                   ((BaseActivity) activity).showShortToast("No Internet Access! Please check your network settings and try again.");
           }
       }



    }

    private void onClickCallUs() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // Request code 7 ties this request to the permission callbacks below, which ignore any
        // other code. When the permission is already held, the call is placed at once.
        if (!baseActivity.checkPermission(Manifest.permission.CALL_PHONE)) {
            baseActivity.requestPermission(this, Manifest.permission.CALL_PHONE, 7, "Allow app to access call ?\nGo to permission setting");
        } else {
            makeCallOnCare(true);
        }
    }

    /**
     * isCallMeLater chooses the intent. True uses ACTION_CALL, which dials straight away and needs
     * CALL_PHONE. False uses ACTION_DIAL, which only opens the dialer with the number filled in
     * and needs no permission. The number is read from Firebase Remote Config, under one key for
     * subscribers (status 1) and another for everyone else.
     */
    private void makeCallOnCare(boolean isCallMeLater) {
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        String number;
        if (profileData.getSubscriptionStatus() == 1)
            number = FirebaseRemoteConfig.getInstance().getString("paid_user_contact_info");
        else
            number = FirebaseRemoteConfig.getInstance().getString("free_user_contact_info");

        if (isCallMeLater) {
            Intent i = new Intent(Intent.ACTION_CALL);
            i.setData(Uri.parse("tel:" + number));
            ((BaseActivity) getActivity()).openActivity(i);
        } else {
            Intent i = new Intent(Intent.ACTION_DIAL);
            i.setData(Uri.parse("tel:" + number));
            ((BaseActivity) getActivity()).openActivity(i);
        }
        // Both tracking calls run after the intent is launched, whichever intent was chosen, and
        // record an inbound call event and a CALL_US button click with id 52.
        Map<String, Object> eventAttributes = new HashMap<String, Object>();
        eventAttributes.put("Type", "call");
        Utils.trackWebEngageEvent("Inbound", eventAttributes);
        InternalTrackingManager.getInstance().sendInternalTracking((InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("BUTTON_CLICK"))
                        .setButtonId(52)
                        .setBtype("CALL_US"));
    }


    @Override
    public void onAPIResponse(AppData responseObject, String message) {

    }

    @Override
    public void onAPIParsingException(JSONException ex, String message) {

    }

    @Override
    public void onInternalServerError(String errorMessage, String exceptionMessage) {

    }

    /**
     * Granting the permission from the prompt places the call directly, just as onClickCallUs does
     * when the permission was already held.
     */
    @Override
    public void permissionGranted(int requestId) {
        if (requestId == 7) {
            makeCallOnCare(true);
        }
    }

    @Override
    public void permissionDenied(int requestId) {
        // Without the permission the number is still offered, by opening the dialer instead of
        // calling.
        if (requestId == 7) {
            makeCallOnCare(false);
        }
    }

    @Override
    public void permissionDeniedAndToldToNeverAsk(int requestId) {
        // A permanent refusal also falls back to the dialer, so the call-us buttons keep doing
        // something useful.
        if (requestId == 7) {
            makeCallOnCare(false);
        }
    }

}
