/*
 * Runs the doubts dashboard: Open and Closed tabs over a ViewPager, a button to ask a new doubt,
 * and the checks that decide whether to log in to the Applozic chat SDK. onCreateView first
 * requests the config, then starts the entitlement chain. Subscribed users go to an order search
 * first and free users go straight to the free-doubt check, so both paths end at
 * CHECK_DOC_FREEMIUM. When that check succeeds, the user is logged in to chat only if free
 * questions remain or doubts on chat were paid for. Every API callback arrives in this fragment
 * keyed by request tag, and each one hides the hosting BaseActivity's progress dialog.
 */
package com.quavodor.school.modules.doubts.controller.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.applozic.mobicomkit.Applozic;
import com.applozic.mobicomkit.api.account.register.RegistrationResponse;
import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.applozic.mobicomkit.api.account.user.User;
import com.applozic.mobicomkit.listners.AlLoginHandler;
import com.applozic.mobicomkit.listners.AlPushNotificationHandler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.ana.model.manager.AnAManager;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;
import com.quavodor.school.modules.purchase.model.parser.PurchaseParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import org.json.JSONException;

public class QuestionDashboardFragment extends Fragment implements OnAPIResponseListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    private QuestionViewPagerAdapter viewPagerAdapter;
    /**
     * The index matches both the tab tag and the pager position: 0 is open doubts and 1 is closed
     * doubts.
     */
    private final String[] TAB_TITLES = new String[]{"Open Doubts", "Closed Doubts"};
    private FloatingActionButton fab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_question_dashboard, container, false);
        // getConfig needs no views, but initUi must run before the tab and pager setup because
        // they use its fields; tabs are added before setViewPager because the adapter reads the
        // tab count.
        getConfig();
        initUi(view);
        setUpTabLayout();
        setViewPager();
        initOrderSearch();
        return view;
    }

    private void initOrderSearch() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog(getActivity());
        }
        //load order info only for paid users
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        // A missing profile or a subscription status of 0 or less counts as free, so the order
        // search is skipped.
        if (null == newProfileData || newProfileData.getSubscriptionStatus() <= 0) {
            getFreeDOCQuestions();
        } else {
            ProductManager productManager = new ProductManager(new PurchaseParser(), this);
            // A successful "ORDER_SEARCH_PAID_INFO" response is followed in onAPIResponse by the
            // free-doubt check.
            productManager.getOrderSearchPaidInfo("ORDER_SEARCH_PAID_INFO",
                    QuavodorApplication.getInstance().getLoggedInUserId());
        }
    }

    private void getFreeDOCQuestions() {
        AnAManager anAManager = new AnAManager(new AskAnswerParser(), this);
        // The "CHECK_DOC_FREEMIUM" response is where the chat login decision is made.
        anAManager.checkDOC_Freemium("CHECK_DOC_FREEMIUM");

    }

    private void setUpTabLayout() {

        tabLayout.addTab(tabLayout.newTab().setText(TAB_TITLES[0]).setTag(0));
        tabLayout.addTab(tabLayout.newTab().setText(TAB_TITLES[1]).setTag(1));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        //bind  view pager and tablayout with on page change and selection change listener
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Integer tag = (Integer) tab.getTag();
                // The tab position, 0 or 1, picks the page.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    private void initUi(View view) {
        fab = view.findViewById(R.id.fab);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.viewpager);
        setupToolbar("Doubts on Chat", view);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != getActivity()) {
                    ((BaseActivity) getActivity()).openActivity(DoubtQuestionScreen.class);
                }
            }
        });

    }


    /**
     * Whether to log in to the chat sdk: user has free doubts left or has paid for doubts on chat
     *
     * @return boolean value
     */
    private boolean shouldLoginInChatSDK() {
        // For example, freemium allowed with a count of 2 gives true; freemium allowed with a
        // count of 0 gives true only if doubts on chat were paid for.
        return (SharedPrefUtils.isDOCFreemiumAllowed() && SharedPrefUtils.getDOCQuestionCount() > 0)
                || new ProductManager().isPaidForDoubtsOnChat();
    }

    private void loginInAppLozicSDK() {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        // Without a profile no login is attempted and no dialog is shown.
        if (null != newProfileData) {
            User user = new User();
            // The chat user id is the profile id with a fixed suffix; the "" concatenations turn a
            // null name or email into the text "null".
            user.setUserId(newProfileData.getUserId() + "@school-app.example");
            user.setDisplayName("" + newProfileData.getFullName());
            user.setEmail("" + newProfileData.getEmail());
            user.setAuthenticationTypeId(User.AuthenticationType.APPLOZIC.getValue());  //password verification from Applozic server
            user.setPassword("" + newProfileData.getUserId());
            user.setImageLink(newProfileData.getUserImageUrlOriginal());

            if (getActivity() != null) {
                ((BaseActivity) getActivity()).showProgressDialog(getActivity());
            }

            // Every outcome of the login, push registration included, ends by hiding the progress
            // dialog shown above, provided the fragment is still attached.
            Applozic.loginUser(getActivity(), user, new AlLoginHandler() {
                @Override
                public void onSuccess(RegistrationResponse registrationResponse, Context context) {

                    //After successful registration with Applozic server the callback will come here
                    if ((MobiComUserPreference.getInstance(context).isRegistered())) {
                        // Push registration runs only once the SDK preference reports the user as
                        // registered, and the dialog stays up until it finishes.
                        Applozic.registerForPushNotification(context, Applozic.getInstance(context).getDeviceRegistrationId(), new AlPushNotificationHandler() {
                            @Override
                            public void onSuccess(RegistrationResponse registrationResponse) {
                                if (getActivity() != null) {
                                    ((BaseActivity) getActivity()).hideProgressDialog();
                                }
                            }

                            @Override
                            public void onFailure(RegistrationResponse rResponse, Exception e) {
                                if (getActivity() != null) {
                                    ((BaseActivity) getActivity()).hideProgressDialog();
                                }
                            }
                        });
                    } else {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).hideProgressDialog();
                        }
                    }
                }

                @Override
                public void onFailure(RegistrationResponse registrationResponse, Exception exception) {
                    if (exception != null) {
                        if (getActivity() != null) {
                            // The exception message is shown only if there is one and the fragment
                            // is still attached.
                            Toast.makeText(getActivity(), "" + exception.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).hideProgressDialog();
                    }
                }
            });
        }
    }

    private void setViewPager() {
        viewPagerAdapter = new QuestionViewPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(viewPagerAdapter);
        // With two tabs the offscreen limit is 2, so both pages stay created while the user
        // switches between them.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());

    }


    protected void setupToolbar(String title, View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(Color.WHITE);
    }

    public static QuestionDashboardFragment newInstance() {
        return new QuestionDashboardFragment();
    }

    /**
     * Gets config .
     */
    public void getConfig() {
        // Offline, only a toast is shown: no dialog and no request, and the tag flow that follows
        // initOrderSearch still runs on its own.
        if (NetworkUtils.isConnected(getActivity())) {

            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).showProgressDialog(getActivity());
            }
            AskAnswerManager askAnswerManager = new AskAnswerManager(new AskAnswerParser(), this);
            // "req_tag_get_config" has no case in onAPIResponse, so success does nothing further
            // here and failure reaches handleCommonErrors.
            askAnswerManager.getConfig("req_tag_get_config");
        } else {
            CommonUtils.showToast(getActivity(), "No Internet Access! Please check your network settings and try again.");
        }
    }

    @Override
    public void onAPIResponse(AppData response, String requestTag) {
        // Hiding the dialog first means the paid branch below has to show it again for its
        // follow-up request.
        if (null != getActivity()) {
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
        if (response != null && response.isSucceeded()) {
            switch (requestTag) {
                case "CHECK_DOC_FREEMIUM":
                    if (shouldLoginInChatSDK()) {
                        loginInAppLozicSDK();
                    }
                    break;
                case "ORDER_SEARCH_PAID_INFO":
                    ((BaseActivity) getActivity()).showProgressDialog(getActivity());
                    // Paid users are also checked for free doubts, so the login decision covers
                    // both entitlements.
                    getFreeDOCQuestions();
                    break;
            }
        } else {
            // Any null or failed response, whatever its tag, goes to the activity's shared error
            // handling.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).handleCommonErrors(response);
            }
        }
    }

    @Override
    public void onInternalServerError(String s, String s1) {
        // Server errors only close the dialog; nothing is shown to the user.
        if (null != getActivity()) {
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is hidden when the fragment stops, so it does not stay up over another screen
        // while a request is pending.
        if (null != getActivity()) {
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String s) {
        if (null != getActivity()) {
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }
}
