/*
 * Holds the app's process-wide state in one Application object that a static getter returns once
 * onCreate has run. At startup it sets up Firebase, analytics, push and in-app messaging, chat,
 * the databases and the job manager. After that it serves as a shared cache for profile, course,
 * product and configuration objects. Many getters load lazily: they fill a field on first use from
 * serialized storage, preferences, a database or a manager class, and fall back to a new empty
 * object or null when loading fails. Network calls share one Volley queue built over an Apache
 * HTTP client with a persistent cookie store, and the cookie getters read that store. Sign-out
 * methods clear tables, preferences and in-memory copies, and two helpers run work on one
 * background thread or on the main thread.
 */
package com.quavodor.school.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.applozic.mobicomkit.Applozic;
import com.evernote.android.job.JobManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quavodor.school.R;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.cookies.PersistentCookieStore;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.database.FrameworkORMDatabaseHelper;
import com.quavodor.school.application.model.database.OfflineORMDatabaseHelper;
import com.quavodor.school.application.ssl.TlsSniSocketFactory;
import com.quavodor.school.application.utilities.LruBitmapCache;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.validator.FormValidatorBuilder;
import com.quavodor.school.application.webengage.InAppNotificationCallbacksImpl;
import com.quavodor.school.application.webengage.PushNotificationCallbacksImpl;
import com.quavodor.school.common.MLog;
import com.quavodor.school.dashboard.feed.ReadWriteObjects;
import com.quavodor.school.db.QuavodorDatabaseHelper;
import com.quavodor.school.modules.account.model.data.AccountData;
import com.quavodor.school.modules.account.model.data.Board;
import com.quavodor.school.modules.account.model.data.BoardRegistration;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.UserProfileData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.askandanswer.model.data.AskAnswerChapterSelectData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.challenge.model.data.SLOModel;
import com.quavodor.school.modules.content.model.data.CacheManager;
import com.quavodor.school.modules.content.model.data.ChapterDetail;
import com.quavodor.school.modules.content.model.data.ChatConfig;
import com.quavodor.school.modules.content.model.data.DOCProductConfig;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.content.model.data.QuavodorContent;
import com.quavodor.school.modules.content.model.manager.ContentManager;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.dashboard.controller.fragments.TestPlannerFragment;
import com.quavodor.school.modules.feed.model.data.FeedCardData;
import com.quavodor.school.modules.feed.model.data.FeedData;
import com.quavodor.school.modules.junior.model.JuniorGradeCourseSubjectConfig;
import com.quavodor.school.modules.mnOffline.model.data.OfflineData;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.nuu_mobile.model.data.NUUData;
import com.quavodor.school.modules.purchase.model.data.MicroProduct;
import com.quavodor.school.modules.purchase.model.data.PurchaseConfig;
import com.quavodor.school.modules.purchase.model.manager.PurchaseManager;
import com.quavodor.school.modules.search.model.data.Curriculum;
import com.quavodor.school.modules.test_planner.model.data.TestPlannerConfig;
import com.quavodor.school.modules.test_planner.model.manager.TestPlannerManager;
import com.quavodor.school.modules.test_planner.model.parser.TestPlannerParser;
import com.quavodor.school.modules.user.model.data.ProductInfo;
import com.quavodor.school.modules.user.model.data.Theme;
import com.quavodor.school.modules.user.model.data.UserProfile;
import com.quavodor.school.data.HelpSectionData;
import com.quavodor.school.modules.youteach.model.data.YouTeachConfig;
import com.quavodor.school.modules.youteach.model.manager.YouTeachVideoManager;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.SharedPrefUtils;
import com.webengage.sdk.android.Channel;
import com.webengage.sdk.android.User;
import com.webengage.sdk.android.WebEngage;
import com.webengage.sdk.android.WebEngageActivityLifeCycleCallbacks;
import com.webengage.sdk.android.utils.Gender;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * This is the main class for the application. It maintains the referances to
 * different objects which can be used throughout the application. like Helper
 * for DB,QuavodorContent object, CacheManager etc
 * 
 */

public class QuavodorApplication extends Application{
	/**
	 * The class's simple name. addToRequestQueue uses it as the tag for any request given an empty
	 * or null tag, so cancelPendingRequests(TAG) cancels those requests.
	 */
	public static final String TAG = QuavodorApplication.class
			.getSimpleName();
	ServerTimerHelper serverTimerHelper;
	private QuavodorContent content;
	private CacheManager cacheManager;
	private String cookieValue;
	private YouTeachConfig youTeachConfig;

	/**
	 * getRequestQueue replaces this store with a new one when it builds the queue. The cookie
	 * getters create one lazily if the queue has not been built yet.
	 */
	public PersistentCookieStore cookieStore;

	/**
	 * variables which manages the debug value for the application like
	 * showing/suppresing debuging message
	 */
	private Boolean isDebuggingEnabled = false;
	private Bundle adBundle;

	private int aggregatedCardPosition;

	private FeedData feedData;

	private FeedCardData sharedCardData;
	/**
	 * Volley Part *
	 */
	private RequestQueue mRequestQueue;
	/**
	 * Set at the start of onCreate. Until then getInstance returns null.
	 */
	private  static QuavodorApplication sInstance;

	// Database here

	private FrameworkORMDatabaseHelper databaseHelper = null;
	private OfflineORMDatabaseHelper offlinedatabaseHelper = null;

	/**
	 * Helper to be used if cursor are uesd to access the database.
	 */
	private QuavodorDatabaseHelper databaseHelperInstance;

	Tracker mTracker = null;

	private String onlineMathJx;
	private NewProfileData newProfileData;
	private NUUData nuuOfferData;
	private List<SubjectData> subjectDataList;
	private List<SubjectData> subjectListForSearch;
	private List<SubjectData> subjectList = new ArrayList<SubjectData>();
	private AskandAnswerInitData askandAnswerInitData;
	private String courseId;
	private String defualtCourseId;
	List<MicroProduct> microProductList;

	private List<Curriculum> foundation_user_curriculumList;
	private HashMap<Integer, Theme> theme_list;
	private Bitmap userProfilePicBitmap;
	private Bitmap otheruserProfilePicBitmap;
	private MicroProduct chapterMicroProduct;
	/**
	 * Configuration class for Test Planner product
	 */
	private TestPlannerConfig testPlannerConfig;
	/**
	 * Configuration class for Pay Product.
	 */
	private PurchaseConfig purchaseConfig;

	private AskAnswerChapterSelectData mChapterSelectedData;
	private ArrayList<SLOModel> mSloModelArrayList;
	private boolean hasAnAInCourse;
	private int isSessionPaid;
	
	private JuniorGradeCourseSubjectConfig juniorGradeCourseSubjectConfig;
	/**
	 * Grade id to value maps filled by their getters from serialized config. An empty map counts
	 * as not loaded, so each getter call reads storage again until the map has entries.
	 */
	HashMap<String, String> gradeIdDoubtsOnChatMap = new HashMap<>();
	HashMap<String, String> gradeIdChatMap = new HashMap<>();

	/**
	 * Reads "microChatConfig" through AccountManager only while the map is null or empty. Any
	 * exception is printed and the current map is returned. If the stored config hands back a null
	 * map, the field becomes null and the next call tries again.
	 */
	public HashMap<String, String> getChatEnabledGradeList() {
		if (gradeIdChatMap == null || gradeIdChatMap.isEmpty()) {
			try {
				ChatConfig doctProduct = (ChatConfig) new AccountManager().getDeSerializedBeanObject(getApplicationContext(), "microChatConfig");
				if(doctProduct != null){
					gradeIdChatMap = doctProduct.getGradeIdChatMap();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return gradeIdChatMap;
	}

	public void setChatEnabledGradeList(HashMap<String, String> gradeIdChatMap) {
		this.gradeIdChatMap = gradeIdChatMap;
	}

	/**
	 * Same lazy read as the chat map, from "doc_chat_product_config". Here only IOException is
	 * caught, so any other failure from deserializing or casting reaches the caller.
	 */
	public HashMap<String, String> getGradeIdDoubtsOnChatMap() {
		if (gradeIdDoubtsOnChatMap == null || gradeIdDoubtsOnChatMap.isEmpty()) {
			try {
				DOCProductConfig doctProduct = (DOCProductConfig) new AccountManager().getDeSerializedBeanObject(getApplicationContext(), "doc_chat_product_config");
				if(doctProduct != null){
					gradeIdDoubtsOnChatMap = doctProduct.getGradeIdDoubtsOnChatMap();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return gradeIdDoubtsOnChatMap;
	}

	public void setGradeIdDoubtsOnChatMap(HashMap<String, String> gradeIdDoubtsOnChatMap) {
		this.gradeIdDoubtsOnChatMap = gradeIdDoubtsOnChatMap;
	}

	/**
	 * Never returns null. A missing "junior_subject_config" entry or an IOException gives a new
	 * default object. If the setter stores null, the next call reloads from storage.
	 */
	public JuniorGradeCourseSubjectConfig getJuniorGradeCourseSubjectConfig() {
		if (juniorGradeCourseSubjectConfig == null) {
			try {
				juniorGradeCourseSubjectConfig = (JuniorGradeCourseSubjectConfig) new AccountManager()
						.getDeSerializedBeanObject(getApplicationContext(), "junior_subject_config");
				if (juniorGradeCourseSubjectConfig == null) {
					juniorGradeCourseSubjectConfig = new JuniorGradeCourseSubjectConfig();
				}
			} catch (IOException e) {
				e.printStackTrace();
				juniorGradeCourseSubjectConfig = new JuniorGradeCourseSubjectConfig();
			}
		}
		return juniorGradeCourseSubjectConfig;
	}

	public void setJuniorGradeCourseSubjectConfig(JuniorGradeCourseSubjectConfig juniorGradeCourseSubjectConfig) {
		this.juniorGradeCourseSubjectConfig = juniorGradeCourseSubjectConfig;
	}

	/**
	 * In-memory lesson list, starting empty. updateLessonList also writes it to storage, so
	 * getLessonArrayList can restore it after the process restarts.
	 */
	ArrayList<Lesson> lessonArrayList = new ArrayList<Lesson>();
	/**
	 * The field is set before the write, so the in-memory list is updated even when saving fails;
	 * that failure is only printed. The list is wrapped in AppData under the key
	 * "lessonArrayList".
	 */
	public void updateLessonList(ArrayList<Lesson> lessonArrayList) {
		this.lessonArrayList = lessonArrayList;
		try {
			AppData appData = new AppData();
			appData.setData(lessonArrayList);
			new ContentManager().saveSerializedBeanObject(getApplicationContext(), "lessonArrayList", appData);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public ArrayList<Lesson> getLessonArrayList() {
		// Null or empty triggers a read of the stored AppData. The unchecked cast trusts that
		// updateLessonList put an ArrayList of Lesson there. If nothing is stored, the current
		// list, possibly empty, is returned.
		if(lessonArrayList == null || lessonArrayList.isEmpty()){
			try {
				AppData appData = new ContentManager().getDeSerializedBeanObject(getApplicationContext(), "lessonArrayList");
				if(appData != null){
					lessonArrayList = (ArrayList<Lesson>) appData.getData();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return lessonArrayList;
	}

	/**
	 * Junior means a grade id below 6. Grade 5 gives true, grade 6 gives false, and with no
	 * profile the result is false.
	 */
	public boolean isJunior() {
		boolean isJuniorStudent = false;
		if (getNewProfileData() != null) {
			isJuniorStudent = getNewProfileData().getGradeId() < 6;
		}
		return isJuniorStudent;
	}

	/**
	 * Request timeout in milliseconds, used by addToRequestQueue for the Volley retry policy.
	 */
	private int ONE_MINUTE = 60000;

	/**
	 * Never returns null. It tries the stored "microPayConfig" first, and a missing entry or an
	 * IOException gives a new PurchaseConfig.
	 */
	public PurchaseConfig getPurchaseConfig() {
		if (purchaseConfig == null) {
			try {
				purchaseConfig = (PurchaseConfig) new AccountManager()
						.getDeSerializedBeanObject(getApplicationContext(), "microPayConfig");
				if (purchaseConfig == null) {
					purchaseConfig = new PurchaseConfig();
				}
			} catch (IOException e) {
				e.printStackTrace();
				purchaseConfig = new PurchaseConfig();
			}
		}
		return purchaseConfig;
	}

	public void setPurchaseConfig(PurchaseConfig purchaseConfig) {
		this.purchaseConfig = purchaseConfig;
	}

	public YouTeachConfig getYouTeachConfig() {
		// Asked of YouTeachVideoManager only while the field is null. A null answer is not cached,
		// so the manager is asked again on the next call.
		if(youTeachConfig == null){
			youTeachConfig = new YouTeachVideoManager().getYouTeachConfig();
		}
		return youTeachConfig;
	}

	public void setYouTeachConfig(YouTeachConfig youTeachConfig) {
		this.youTeachConfig = youTeachConfig;
	}

	public MicroProduct getChapterMicroProduct() {
		// Looked up through PurchaseManager by type 1 and kept once non-null. A null result is
		// retried on later calls.
		if(chapterMicroProduct == null) {
			chapterMicroProduct = new PurchaseManager().getMicroProductByType(1);
		}
		return chapterMicroProduct;
	}
	public void setChapterMicroProduct(MicroProduct chapterMicroProduct) {
		this.chapterMicroProduct = chapterMicroProduct;
	}

	public Bundle getAdBundle() {
		return adBundle;
	}

	public void setAdBundle(Bundle adBundle) {
		this.adBundle = adBundle;
	}


	public FeedData getFeedData() {
		return feedData;
	}

	public void setFeedData(FeedData feedData) {
		this.feedData = feedData;
	}

	public int getAggregatedCardPosition() {
		return aggregatedCardPosition;
	}
	public void setAggregatedCardPosition(int aggregatedCardPosition) {
		this.aggregatedCardPosition = aggregatedCardPosition;
	}

	public FeedCardData getSharedCardData() {
		return sharedCardData;
	}

	public void setSharedCardData(FeedCardData sharedCardData) {
		this.sharedCardData = sharedCardData;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getInstance already returns this object for any code reached later in
		// onCreate.
		sInstance = this;
		// The default Firebase app must exist before the instance id below. The merged
		// FirebaseInitProvider creates it on a device; calling it here again returns that app.
		FirebaseApp.initializeApp(this);
		//Registering with Webegnage for Push Notification
		initFCMTokenInWebEngage();
		registerActivityLifecycleCallbacks(new WebEngageActivityLifeCycleCallbacks(this));
		registerActivityLifecycleCallbacks(MnActivityLifecycleCallbacks.getInstance());

		// Creates a second, named Firebase app beside the default one initialised above.
		initializeFirebaseForFreshChat();
		MultiDex.install(this);
		serverTimerHelper = ServerTimerHelper.getInstance();
		serverTimerHelper.getCurrentTimeInMillis();
		SharedPrefUtils.putFeedDashboardChoice(true);

		// The asset HTML is read once here and handed out by getOnlineMathJx.
		onlineMathJx = FileUtils.getAssetFileAsString(this, "OnlineIndex.html");

		MLog.e("DEBUG123-", "QuavoDor Application");

		// The cursor-based helper is opened here and closed in onTerminate. getSQLiteDatabase and
		// deleteDb both need it open.
		databaseHelperInstance = new QuavodorDatabaseHelper(this);
		databaseHelperInstance.open();

		// Any failure reading the application flags leaves debugging off.
		try {
			isDebuggingEnabled = isDebuggable();
		} catch (Exception e1) {
			isDebuggingEnabled = false;
		}

		// The cache manager must be set before createCache, because getCacheManager only returns
		// the field.
		setCacheManager(new CacheManager());
		getCacheManager().createCache(getApplicationContext());
		FormValidatorBuilder.buildAppFormValidatorRulesFromNetwork(getApplicationContext());

		// The result is not kept; this just obtains the ORM helper at startup. Callers fetch it
		// again through getHelper.
		getHelper();

		// Runs after the database helpers exist, because getNewProfileData may load the stored
		// profile through AuthManager.
		logUserInCrashlytics();

		// Initialise Applozic chat Sdk
		initAppLozic();
		// Registers QuavodorJobCreator with the job manager so scheduled jobs can be built from
		// their tags.
		JobManager.create(this).addJobCreator(new QuavodorJobCreator());
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	/**
	 * The token arrives asynchronously. Only on success are the registration id set, the push and
	 * in-app callbacks registered and the user attributes sent. If the fetch fails, none of these
	 * happen here.
	 */
	private void initFCMTokenInWebEngage() {
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnSuccessListener( new OnSuccessListener<InstanceIdResult>() {
					@Override
					public void onSuccess(InstanceIdResult instanceIdResult) {
						String newToken = instanceIdResult.getToken();
						Log.e("newToken", newToken);
						WebEngage.get().setRegistrationID(newToken);
						WebEngage.registerPushNotificationCallback(new PushNotificationCallbacksImpl());
						WebEngage.registerInAppNotificationCallback(new InAppNotificationCallbacksImpl());
						initWebEngageUser();
					}
				});
	}


	private void initAppLozic() {
		// Kept as the id when the manifest has no such meta-data entry or reading it fails.
		String appID = "YOUR_APPLOZIC_APP_KEY";
		try {
			ApplicationInfo appObject = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// If the manifest has no meta-data at all, metaData is null and the call throws. The
			// generic catch then leaves the default id in place.
			appID = appObject.metaData.getString("com.applozic.application.key", "YOUR_APPLOZIC_APP_KEY");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("ApplicationObject", "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (Exception e){
			e.printStackTrace();
		}
		Applozic.init( this, appID);
	}

	/**
	 * Log current user in crashlytics and perform firebase analytics
	 */
	private void logUserInCrashlytics() {
		// Everything up to the last line is skipped when no profile is stored or loadable.
		NewProfileData newProfileData = getNewProfileData();
		if (newProfileData != null) {
			FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
			crashlytics.setUserId(newProfileData.getUserId() + "");
			crashlytics.setCustomKey("Email : ", newProfileData.getEmail());
			crashlytics.setCustomKey("Name :  ", newProfileData.getFullName());

			try {
				FirebaseAnalytics.getInstance(this).setUserId(newProfileData.getUserId() + "");

				// Skips empty values and the literal text "null" in any letter case, which would
				// otherwise be sent as a real property.
				if (!TextUtils.isEmpty(newProfileData.getEmail()) && !newProfileData.getEmail().equalsIgnoreCase("null")) {
					FirebaseAnalytics.getInstance(this).setUserProperty("User_Email", newProfileData.getEmail() + "");
				}

				FirebaseAnalytics.getInstance(this).setUserProperty("User_Id", newProfileData.getUserId() + "");

				// Zero ids are left unset instead of being sent as "0".
				if (newProfileData.getBoardId() != 0) {
					FirebaseAnalytics.getInstance(this).setUserProperty("BoardId", newProfileData.getBoardId() + "");
				}

				if (!TextUtils.isEmpty(newProfileData.getBoardName()) && !newProfileData.getBoardName().equalsIgnoreCase("null")) {
					FirebaseAnalytics.getInstance(this).setUserProperty("BoardName", newProfileData.getBoardName() + "");
				}

				if (newProfileData.getGradeId() != 0) {
					FirebaseAnalytics.getInstance(this).setUserProperty("GradeId", newProfileData.getGradeId() + "");
				}

				if (!TextUtils.isEmpty(newProfileData.getGradeName()) && !newProfileData.getGradeName().equalsIgnoreCase("null")) {
					FirebaseAnalytics.getInstance(this).setUserProperty("GradeName", newProfileData.getGradeName() + "");
				}

				// Subscription status 0 is reported as Free, and any other value, such as 1 or 2,
				// as Paid.
				if (newProfileData.getSubscriptionStatus() == 0) {
					FirebaseAnalytics.getInstance(this).setUserProperty("isPaid", "Free");
				} else {
					FirebaseAnalytics.getInstance(this).setUserProperty("isPaid", "Paid");
				}

			} catch (Exception e) {
				// Crashlytics user id and keys are already set when this runs, so the recorded
				// exception carries them.
				crashlytics.recordException(e);
			}
		}
		// Sent even when there is no profile.
		FirebaseAnalytics.getInstance(this).setUserProperty("app_version_code", Utils.getAppVersionCode(this) + "");
	}

	/**
	 * Public so it can be called again after a profile changes. Here it runs from the token
	 * success listener.
	 */
	public void initWebEngageUser() {
		NewProfileData newProfileData = getNewProfileData();
		User user = WebEngage.get().user();
		if(newProfileData!=null) {
			// Login uses the numeric user id as a string. For example, id 42 logs in as "42".
			user.login(newProfileData.getUserId() + "");

			if (!TextUtils.isEmpty(newProfileData.getFirstName())) {
				user.setFirstName(newProfileData.getFirstName());
			}
			if (!TextUtils.isEmpty(newProfileData.getLastName())) {
				user.setLastName(newProfileData.getLastName());
			}

			if (!TextUtils.isEmpty(newProfileData.getEmail())) {
				user.setEmail(newProfileData.getEmail());
			}
			if (!TextUtils.isEmpty(newProfileData.getMobileNumber())) {
				user.setPhoneNumber(newProfileData.getMobileNumber());
			}

			String gender = newProfileData.getGender();
			if (!TextUtils.isEmpty(gender)) {
				// "m" or "M" maps to MALE and "f" or "F" to FEMALE. Any other non-empty text maps
				// to OTHER.
				user.setGender(gender.equalsIgnoreCase("M") ? Gender.MALE : gender.equalsIgnoreCase("F") ? Gender.FEMALE : Gender.OTHER);
			}

			user.setAttribute("Board", newProfileData.getBoardId());
			user.setAttribute("City", newProfileData.getMnCityId());
			user.setAttribute("Class", newProfileData.getGradeId());
			user.setAttribute("Country", newProfileData.getMnCountryId());
			// Pin code text is parsed with 0 passed in as the fallback.
			user.setAttribute("PinCode_Int", Utils.parseInt(newProfileData.getPinCode(), 0));
			// The paid flag is sent as 2 for subscription status 1 and as 1 for any other status.
			user.setAttribute("IsPaid_Int", Utils.parseInt(getUserPaidKeyValue(newProfileData), 0));

			if(!TextUtils.isEmpty(newProfileData.getSchoolName())) {
				user.setAttribute("School", newProfileData.getSchoolName());
			}
			user.setAttribute("SchoolId", newProfileData.getSchoolId());
			// Signup time is parsed from the profile's created text and sent only when parsing
			// gives a date.
			Date signupDate = Utils.convertyyyyMMdd_HHMMSSintoDate(newProfileData.getCreated());
			if (signupDate != null) {
				user.setAttribute("SignUpDate", signupDate);
			}
			if (!TextUtils.isEmpty(newProfileData.getStateName())) {
				user.setAttribute("State", newProfileData.getStateName());
			}
			user.setAttribute("UserId", newProfileData.getUserId());
			user.setAttribute("UserType_Int", newProfileData.getUserType());

			// Verification flags are ints on the profile and are sent as booleans; any non-zero
			// value is true.
			user.setAttribute("isMobileVerified", newProfileData.getIsMobileVerified() != 0);
			user.setAttribute("isEmailVerified", newProfileData.getIsEmailVerified() != 0);
			if (!TextUtils.isEmpty(newProfileData.getMotherMobileNumber())) {
				user.setAttribute("motherPhone", newProfileData.getMotherMobileNumber());
			}
			if (!TextUtils.isEmpty(newProfileData.getMotherEmail())) {
				user.setAttribute("motherEmail", newProfileData.getMotherEmail());
			}
			if (!TextUtils.isEmpty(newProfileData.getFatherMobileNumber())) {
				user.setAttribute("fatherPhone", newProfileData.getFatherMobileNumber());
			}
			if (!TextUtils.isEmpty(newProfileData.getFatherEmail())) {
				user.setAttribute("fatherEmail", newProfileData.getFatherEmail());
			}
			if (!TextUtils.isEmpty(newProfileData.getMotherName())) {
				user.setAttribute("motherName", newProfileData.getMotherName());
			}
			if (!TextUtils.isEmpty(newProfileData.getFatherName())) {
				user.setAttribute("fatherName", newProfileData.getFatherName());
			}

			// Purchased products come from AccountManager and are reported only when the list is
			// non-null.
			List<ProductInfo> activatedProductList= new AccountManager().getPurchasedProductsList();
			if(activatedProductList!=null){
				Utils.sendProductsWebEngageTracking(activatedProductList);
			}

		}else{
			// With no profile, only the unpaid flag and the opt-ins below are sent.
			user.setAttribute("IsPaid_Int", 0);
		}

		// Both opt-ins are set in either branch.
		user.setOptIn(Channel.IN_APP,true);
		user.setOptIn(Channel.PUSH,true);
	}

	private String getUserPaidKeyValue(NewProfileData newProfileData) {
		// Maps subscription status 1 to "2" and every other status to "1", which the caller parses
		// into an int.
		return newProfileData.getSubscriptionStatus()==1?"2":"1";
	}

	public NUUData getNuuOfferData() {
		// Key is "coupon" plus the logged-in id, so user 42 reads "coupon42" and no profile reads
		// "coupon-1". An IOException leaves the field null, and the next call tries again.
		if (nuuOfferData == null) {
			try {
				nuuOfferData = (NUUData) new AuthManager().getDeSerializedBeanObject(getApplicationContext(),
						"coupon" + getLoggedInUserId());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return nuuOfferData;
	}

	public void setNuuOfferData(NUUData nuuOfferData) {
		this.nuuOfferData = nuuOfferData;
	}

	public NewProfileData getNewProfileData() {
		// Loaded through AuthManager for its logged-in id while the field is null. A null result
		// is not cached, so each call retries until a profile is stored.
		if (newProfileData == null) {
			AuthManager userManager = new AuthManager();
			newProfileData = userManager.getUserProfile(userManager
					.getLoggedInUserId());
		}
		return newProfileData;
	}
	
	/**
	 * Returns -1 when no profile can be loaded.
	 */
	public int getLoggedInUserId() {
		NewProfileData newProfileData = getNewProfileData();
		if(newProfileData!=null){
			return newProfileData.getUserId();
		}else{
			return  -1;
		}
	}

	/**
	 * The field is set before the older copies are cleared or rebuilt, so later calls to
	 * getUserProfile, getUserProfileData and getAccountData rebuild from the new value. In the
	 * non-null branch, accountData and userProfileData keep whatever they held.
	 */
	public void setNewProfileData(NewProfileData newProfileData) {
		this.newProfileData = newProfileData;
		if (newProfileData == null) {
			// The older screens' copies of the profile go with it, so the next user's are made anew.
			userProfile = null;
			userProfileData = null;
			accountData = null;
		} else {
			// The profile got at sign-in or on a profile fetch is what the older screens read from
			// the cache (EditProfileActivity).
			userProfile = new UserProfile(newProfileData);
			SharedPrefUtils.writeProfileObject(userProfile, this);
		}
	}

	/**
	 * Only asks AccountManager to fill the list while it is null, then returns the field as it
	 * stands. If that call does not set the list through setSubjectDataList, the result is still
	 * null.
	 */
	public List<SubjectData> getSubjectDataList(String courseId){
		if(subjectDataList == null){
			AccountManager accountManager = new AccountManager();
			accountManager.setApplicationSubjectData(courseId);
		}
		return subjectDataList;
	}

	/**
	 * Same as the overload, using the selected course id from getCourseId.
	 */
	public List<SubjectData> getSubjectDataList(){
		if(subjectDataList == null){
			AccountManager accountManager = new AccountManager();
			accountManager.setApplicationSubjectData(getCourseId());
		}
		return subjectDataList;
	}

	public void setSubjectDataList(List<SubjectData> subjectDataList){
		this.subjectDataList = subjectDataList;
	}

	public AskandAnswerInitData getAskandAnswerInitData() {
		return askandAnswerInitData;
	}

	public void setAskandAnswerInitData(AskandAnswerInitData askandAnswerInitData) {
		this.askandAnswerInitData = askandAnswerInitData;
	}

	public String getCourseId() {
		// Read from preferences once, then served from memory. setCourseId keeps both in step.
		if (courseId == null) {
			courseId = SharedPrefUtils.getSelectedCourseId();
		}
		return courseId;
	}

	public void setCourseId(String courseId) {
		// Preferences are written before the field, so the choice survives a process restart.
		SharedPrefUtils.setSelectedCourseId(courseId);
		this.courseId = courseId;
	}

	public String getDefaultCourseId() {
		// Same lazy read and write pattern as the selected course id, against the default course
		// preference.
		if (defualtCourseId == null) {
			defualtCourseId = SharedPrefUtils.getDefaultCourseId();
		}
		return defualtCourseId;
	}

	public void setDefaultCourseId(String defualtCourseId) {
		SharedPrefUtils.setDefaultCourseId(defualtCourseId);
		this.defualtCourseId = defualtCourseId;
	}

	/**
	 * Installing MultiDex here, before onCreate, lets classes outside the primary dex load during
	 * startup.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	/**
	 * Starts as an empty list, not null, until a setter replaces it.
	 */
	public List<SubjectData> getChangeSubjectList() {
		return subjectList;
	}

	public void setChangeSubjectList(List<SubjectData> subjectList) {
		this.subjectList = subjectList;
	}

	/**
	 * Synchronized so concurrent first calls build only one Tracker. Later calls return the cached
	 * one.
	 */
	public synchronized Tracker getTracker() {
		if (mTracker != null) {
			return mTracker;
		}
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		// Sets the Google Analytics logger to level 0.
		analytics.getLogger().setLogLevel(0);
		mTracker = analytics.newTracker(R.xml.app_tracker);
		mTracker.enableAdvertisingIdCollection(true);
		return mTracker;
	}

	public List<Curriculum> getFoundation_user_curriculumList() {
		// Reads the stored "foundation" entry while the list is null. A missing entry makes
		// appData null; the dereference throws, the catch prints it and the list stays null.
		if(this.foundation_user_curriculumList==null) {
			try {
				AppData appData = new AccountManager().getDeSerializedBeanObject(this, "foundation");
				this.foundation_user_curriculumList = (List<Curriculum>) appData.getData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return foundation_user_curriculumList;
	}

	public void setFoundation_user_curriculumList(List<Curriculum> foundation_user_curriculumList) {
		// The in-memory list is set even when the write to storage fails; the IOException is only
		// printed.
		this.foundation_user_curriculumList = foundation_user_curriculumList;
		AppData appData = new AppData();
		appData.setData(foundation_user_curriculumList);
		try {
			new AccountManager().saveSerializedBeanObject(this, "foundation", appData);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public HashMap<Integer, Theme> getTheme_list() {
		return theme_list;
	}

	public void setTheme_list(HashMap<Integer, Theme> theme_list) {
		this.theme_list = theme_list;
	}

	public Bitmap getOtheruserProfilePicBitmap() {
		return otheruserProfilePicBitmap;
	}

	public void setOtheruserProfilePicBitmap(Bitmap otheruserProfilePicBitmap) {
		this.otheruserProfilePicBitmap = otheruserProfilePicBitmap;
	}

	public Bitmap getUserProfilePicBitmap() {
		return userProfilePicBitmap;
	}

	public void setUserProfilePicBitmap(Bitmap userProfilePicBitmap) {
		this.userProfilePicBitmap = userProfilePicBitmap;
	}

	/**
	 * Null until onCreate has started. Many methods here call it instead of using this.
	 */
	public static QuavodorApplication getInstance() {
		return QuavodorApplication.sInstance;
	}

	/**
	 * Scans the store for the first cookie named "MNATION", ignoring case, and returns it, or null
	 * when none matches.
	 */
	public Cookie getCooKie() {

		if(cookieStore == null){
			cookieStore =  new PersistentCookieStore(this);
		}
		List<Cookie> myCookie = cookieStore.getCookies();
		Iterator<Cookie> iter = myCookie.iterator();
		Cookie cookie =null;
		while (iter.hasNext()) {

			cookie = iter.next();
			if(cookie.getName().equalsIgnoreCase("MNATION")){
				return cookie;
			}
				}
		return null;

	}

	/**
	 * Same scan as getCooKie, but returns only the cookie's value, or null when no "MNATION"
	 * cookie exists.
	 */
	public String getMnationCookieValue() {

		if(cookieStore == null){
			cookieStore =  new PersistentCookieStore(this);
		}
		List<Cookie> myCookie = cookieStore.getCookies();
		Iterator<Cookie> iter = myCookie.iterator();
		Cookie cookie =null;
		while (iter.hasNext()) {

			Cookie current = iter.next();
			if(current.getName().equalsIgnoreCase("MNATION")){
				cookie = current;
				break;
			}
		}

		if(cookie!=null) {
			return cookie.getValue();
		} else {
			return null;
		}
	}

	public QuavodorContent getContent() {
		return content;
	}

	public String getOnlineMathJx() {
		return onlineMathJx;
	}

	public void setContent(QuavodorContent content) {
		this.content = content;
	}

	/**
	 * Only valid between onCreate and onTerminate, which nulls the helper.
	 */
	public SQLiteDatabase getSQLiteDatabase() {
		return databaseHelperInstance.getDatabase();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		MLog.e("DEBUG123-", "onLowmemory device::::::::::");
	}

	public boolean getDebuggingStatus() {
		return isDebuggingEnabled;
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}

	public void setCacheManager(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	/**
	 * True when the build is marked debuggable: the flags are masked with FLAG_DEBUGGABLE and
	 * compared against zero.
	 */
	private boolean isDebuggable() {
		return (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
	}

	/**
	 * Logout cleanup on the cursor-based database, done by the helper opened in onCreate.
	 */
	public void deleteDb() {
		databaseHelperInstance.deleteLogoutData();
	}

	/**
	 * Volley
	 */
	private ImageLoader mImageLoader;
	private LruBitmapCache mLruBitmapCache;

	/**
	 * Built once, on first use. The HTTP stack carries the persistent cookie store, so cookies set
	 * by responses are sent on later requests.
	 */
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {

			// This first client only supplies its default parameters for the connection manager;
			// it is replaced below.
			DefaultHttpClient httpClient = new DefaultHttpClient();

			SchemeRegistry sch = new SchemeRegistry();
			// Plain HTTP on port 80, and HTTPS on 443 through the app's SNI socket factory.
			sch.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

			sch.register(new Scheme("https", new TlsSniSocketFactory(), 443));

			HttpParams params = httpClient.getParams();
			// A thread-safe connection manager, because Volley's network dispatcher threads share
			// this one client.
			ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, sch);
			// Allow httpClient to maintain cookies
			httpClient = new DefaultHttpClient(cm, params);
			// Replaces any store the cookie getters created earlier, so those getters read this
			// store from now on.
			cookieStore = new PersistentCookieStore(this);
			httpClient.setCookieStore(cookieStore);
			HttpClientStack stack = new HttpClientStack(httpClient);
			mRequestQueue = Volley.newRequestQueue(getApplicationContext(), stack);
		}

		return mRequestQueue;
	}


	/**
	 * The retry policy gives a 60000 ms timeout, one retry and a backoff multiplier of 1. Volley
	 * grows the timeout by timeout × multiplier, so the retry waits up to 120000 ms.
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// set the default tag if tag is empty
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		req.setRetryPolicy(new DefaultRetryPolicy(ONE_MINUTE, 1, 1f));
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		// Does nothing if no request was ever queued, because the queue is only built on first
		// use.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}


	/**
	 * Each call goes through the helper's static getHelper.
	 */
	public FrameworkORMDatabaseHelper getHelper() {
		return FrameworkORMDatabaseHelper.getHelper(this);
	}

	public OfflineORMDatabaseHelper getOfflineHelper() {
		return OfflineORMDatabaseHelper.getHelper(this);
	}

	/**
	 * Releases the ORM helpers only if their fields were set, then closes and drops the cursor
	 * helper.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();

		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
		if(offlinedatabaseHelper!=null){
			OpenHelperManager.releaseHelper();
			offlinedatabaseHelper = null;
		}
		databaseHelperInstance.close();
		databaseHelperInstance = null;
		MLog.e("DEBUG123-", "App termminates");
	}

	public com.android.volley.toolbox.ImageLoader getImageLoader() {
		// Ensures the queue exists first, because the loader is built on the mRequestQueue field
		// directly.
		getRequestQueue();
		if (mImageLoader == null) {
			getLruBitmapCache();
			mImageLoader = new ImageLoader(this.mRequestQueue, mLruBitmapCache);
		}
		return this.mImageLoader;
	}

	/**
	 * Created on first use and shared by the image loader and by any other caller.
	 */
	public LruBitmapCache getLruBitmapCache() {
		if (mLruBitmapCache == null)
			mLruBitmapCache = new LruBitmapCache();
		return this.mLruBitmapCache;
	}


	/**
	 * Full sign-out. It clears preference flags, every account, content, product, access, class
	 * and batch table, the cursor database, the saved feed and the test planner caches. Then it
	 * marks all stored profiles logged out and drops the in-memory profile.
	 */
	public void deleteUser() {
		//deleting ALL user related data//
		OfflineUtils.isValidOfflineUser = false;
		SharedPrefUtils.setProductActivated(false);
		SharedPrefUtils.setSimultaenousActivated(false);
		SharedPrefUtils.setDataFetchStatus(false);
		QuavodorApplication.getInstance().getHelper().clearAccountTable();
		QuavodorApplication.getInstance().getHelper().clearContentTables();
		QuavodorApplication.getInstance().getHelper().clearMicroProductTable();
		QuavodorApplication.getInstance().getHelper().clearAccessTable();
		QuavodorApplication.getInstance().getHelper().clearProductAccessTable();
		QuavodorApplication.getInstance().getHelper().clearProductDetailTable();
		QuavodorApplication.getInstance().getHelper().clearUpcomingClassTable();
		QuavodorApplication.getInstance().getHelper().clearBatchesTable();
		SharedPrefUtils.removeSharedPref();
		SharedPrefUtils.otpSentOnce(false);
		QuavodorApplication.getInstance().deleteDb();

		ReadWriteObjects.deleteFeed(this);
		new AuthManager().updateAllProfileLoggedOut();
		new TestPlannerParser().setPlannerConfigCache(null);
		if(TestPlannerFragment.allPlansHashMap != null){
			TestPlannerFragment.allPlansHashMap.clear();
		}
		// Done last. Passing null also drops the user profile, profile data and account copies, so
		// the next sign-in rebuilds them.
		QuavodorApplication.getInstance().setNewProfileData(null);
	}

	/**
	 * Same cleanup as deleteUser, except that the product access, upcoming class and batch tables
	 * are left. Stored profiles are not marked logged out, and the in-memory profile and its
	 * copies stay set.
	 */
	public void removeAppContentExceptAccount() {
		OfflineUtils.isValidOfflineUser = false;
		SharedPrefUtils.setProductActivated(false);
		SharedPrefUtils.setSimultaenousActivated(false);
		SharedPrefUtils.setDataFetchStatus(false);
		QuavodorApplication.getInstance().getHelper().clearAccountTable();
		QuavodorApplication.getInstance().getHelper().clearContentTables();
		QuavodorApplication.getInstance().getHelper().clearMicroProductTable();
		QuavodorApplication.getInstance().getHelper().clearAccessTable();
		QuavodorApplication.getInstance().getHelper().clearProductDetailTable();
		SharedPrefUtils.removeSharedPref();
		SharedPrefUtils.otpSentOnce(false);
		QuavodorApplication.getInstance().deleteDb();
		ReadWriteObjects.deleteFeed(this);
		new TestPlannerParser().setPlannerConfigCache(null);
		if(TestPlannerFragment.allPlansHashMap != null){
			TestPlannerFragment.allPlansHashMap.clear();
		}
	}

	/**
	 * Reads the paid state from preferences, not from the field set by setIsSessionPaid.
	 */
	public int getIsSessionPaid() {
		return SharedPrefUtils.getIsCourseisPaid();
	}

	public void setIsSessionPaid(int isSessionPaid) {
		this.isSessionPaid = isSessionPaid;
	}

	public void setChapterObjAppliedOnFilter(AskAnswerChapterSelectData chapterSelectedData){
		this.mChapterSelectedData = chapterSelectedData;
	}

	public void setCookieValue(String cookVal) {
		cookieValue = cookVal;
	}

	public AskAnswerChapterSelectData getChapterSelectedData() {
		return mChapterSelectedData;
	}

	public void setSloModelList(ArrayList<SLOModel>  sloModelArrayList)
	{
		mSloModelArrayList = sloModelArrayList;
	}


	public ArrayList<SLOModel>  getSloModelArrayList() {
		return mSloModelArrayList;
	}

	public String getCookieValue() {
		// Returns an empty string instead of null when no value has been set.
		if (cookieValue != null)
			return cookieValue;
		else
			return "";
		}

	public void setHasAnAInCourse(boolean hasAnA){
		hasAnAInCourse = hasAnA;
	}

	public boolean getHasAnAInCourse(){
		return hasAnAInCourse;
	}

	public void setSubjectListForSearch(List<SubjectData> subjectList) {
		subjectListForSearch = subjectList;
	}

	public List<SubjectData> getSubjectListForSearch() {
		// A non-null list is returned as is, even when empty. Otherwise AccountManager is asked to
		// fill it, and if it is still null or empty a new empty list is returned without being
		// stored, so the next call asks again.
		if (subjectListForSearch != null) {
			return subjectListForSearch;
		}
		AccountManager accountManager = new AccountManager();
		accountManager.setSubjectsForSearch();
		if (subjectListForSearch == null || subjectListForSearch.size() == 0) {
			return new ArrayList<SubjectData>();
		}
		return subjectListForSearch;
	}

	public List<MicroProduct> getMicroProductList() {
		// Reloaded from PurchaseManager while the list is null or empty.
		if(microProductList == null || microProductList.size()==0){
			microProductList = new PurchaseManager().getProductList();
		}
		return microProductList;
	}
	public void setMicroProducts(List<MicroProduct> microProducts) {
		this.microProductList = microProducts;
	}

	/**
	 * One daemon thread at minimum priority, so background tasks run one at a time, in submission
	 * order, and never keep the process alive.
	 */
	private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "Background executor service");
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.setDaemon(true);
			return thread;
		}
	});


	/**
	 * Bound to the main looper, so posted runnables run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());


	public void runInBackground(final Runnable runnable) {
		// Each task is wrapped so that an Exception it throws is printed to standard error with
		// the task's toString and stack trace, and later tasks still run.
		backgroundExecutor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					runnable.run();
				} catch (Exception e) {
					System.err.println(runnable.toString());
					System.err.println(getStackTrace(e));
				}
			}
		});
	}

	/**
	 * Renders the stack trace into a string through a PrintWriter over a StringWriter.
	 */
	private static String getStackTrace(Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		return sw.toString();
	}

	public void runOnUiThread(Runnable runnable) {
		handler.post(runnable);
	}
	
	public void runOnUiThreadDelay(Runnable runnable, long delay) {
		// delay is in milliseconds, as Handler.postDelayed takes it.
		handler.postDelayed(runnable, delay);
	}

	public TestPlannerConfig getTestPlannerConfig() {
		// Never returns null. It tries the stored "TestPlannerConfigCache" first, and a missing
		// entry or an IOException gives a new TestPlannerConfig.
		if (testPlannerConfig == null) {
			try {
				testPlannerConfig = (TestPlannerConfig) new TestPlannerManager()
						.getDeSerializedBeanObject(getApplicationContext(), "TestPlannerConfigCache");
				if (testPlannerConfig == null) {
					testPlannerConfig = new TestPlannerConfig();
				}
			} catch (IOException e) {
				e.printStackTrace();
				testPlannerConfig = new TestPlannerConfig();
			}
		}
		return testPlannerConfig;
	}

	public void setTestPlannerConfig(TestPlannerConfig testPlannerConfig){
		this.testPlannerConfig = testPlannerConfig;
	}

	/**
	 * Map keeps keys in insertion order, so callers iterate the lists in the order they were put
	 * in.
	 */
	private LinkedHashMap<String, ArrayList<ChapterDetail>> questionListMap = new LinkedHashMap<String, ArrayList<ChapterDetail>>();
	
	public LinkedHashMap<String, ArrayList<ChapterDetail>> getQuestionList() {
		return questionListMap;
	}

	public void setQuestionList(LinkedHashMap<String, ArrayList<ChapterDetail>> questionList) {
		this.questionListMap = questionList;
	}  
	
	public void clearQuestionListMap() {
		// The null check is needed because setQuestionList may store null.
		if(questionListMap != null)
			questionListMap.clear();
	}


	private void initializeFirebaseForFreshChat() {
		// Options for the second Firebase app are built in code, not read from the default
		// resources.
		FirebaseOptions options = new FirebaseOptions.Builder()
				.setApplicationId("YOUR_FIREBASE_APPLICATION_ID") // Required for FireBase Performance, Analytics, and DynamicLinks
				.setApiKey("YOUR_FIREBASE_API_KEY") // Required for FireBase Mobile Ads
				.setGcmSenderId("YOUR_GCM_SENDER_ID") // Required for FireBase Cloud Messaging
				.setProjectId("YOUR_FIREBASE_PROJECT_ID") // Required for FireBase Remote Config
				.build();
		// initializeApp throws if an app with this name already exists. The exception is printed
		// and startup continues.
		try { FirebaseApp.initializeApp(this, options, "freshchat"); } catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * State of the older account screens. The account row is read from the database on first use
	 * when no screen has set it.
	 */
	private AccountData accountData;
	private UserProfile userProfile;
	private UserProfileData userProfileData;
	/**
	 * Starts as an empty list, not null.
	 */
	private List<Board> currentBoardList = new ArrayList<Board>();
	private List<BoardRegistration> boardGradeRegistrationList;
	private OfflineData offlineData;
	private List<HelpSectionData> helpsectionList;
	private String pageViewRefrer;
	private long pageViewStartTime;

	public AccountData getAccountData() {
		// Takes the first row of the account table. A query failure is printed and leaves the
		// field null.
		if (accountData == null) {
			try {
				List<AccountData> accounts = getHelper().getAccountDao().queryForAll();
				if (!accounts.isEmpty()) {
					accountData = accounts.get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The profile is consulted only when no account is cached. The object built from it is
		// cached but not written to the table.
		NewProfileData profile = accountData == null ? getNewProfileData() : null;
		if (profile != null) {
			// A user signed in through AuthManager has no stored account row: the profile gives
			// the ids and email that the older screens read.
			accountData = new AccountData();
			accountData.setQuavodorUserID(profile.getUserId());
			accountData.setEmail(profile.getEmail());
			accountData.setBoardId(profile.getBoardId());
			accountData.setGradeId(profile.getGradeId());
		}
		return accountData;
	}

	public void setAccountData(AccountData accountData) {
		this.accountData = accountData;
	}

	/** Until a profile is set, the signed-in user's profile in the older screens' shape. */
	public UserProfile getUserProfile() {
		// Built from the signed-in profile only while no UserProfile is cached. With no profile
		// the result stays null.
		if (userProfile == null && getNewProfileData() != null) {
			userProfile = new UserProfile(getNewProfileData());
		}
		return userProfile;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	/**
	 * Until an account's stored profile is loaded (AccountManager.setProfileData), the signed-in
	 * user's NewProfileData in the account screens' shape.
	 */
	public UserProfileData getUserProfileData() {
		// Rebuilt from the signed-in profile only while the field is null. Once a value is cached
		// or set, it is returned unchanged.
		NewProfileData profile = userProfileData == null ? getNewProfileData() : null;
		if (profile != null) {
			userProfileData = new UserProfileData();
			userProfileData.setQuavodorUserID(profile.getUserId());
			userProfileData.setFullName(profile.getFullName());
			userProfileData.setEmail(profile.getEmail());
			userProfileData.setFb_id(profile.getFbUserId());
			userProfileData.setUserType(profile.getUserType());
			userProfileData.setSchoolName(profile.getSchoolName());
		}
		return userProfileData;
	}

	public void setUserProfileData(UserProfileData userProfileData) {
		this.userProfileData = userProfileData;
	}

	public List<Board> getCurrentBoardList() {
		return currentBoardList;
	}

	public void setCurrentBoardList(List<Board> currentBoardList) {
		this.currentBoardList = currentBoardList;
	}

	public List<BoardRegistration> getBoardGradeRegistrationList() {
		return boardGradeRegistrationList;
	}

	public void setBoardGradeRegistrationList(List<BoardRegistration> boardGradeRegistrationList) {
		this.boardGradeRegistrationList = boardGradeRegistrationList;
	}

	/**
	 * This never returns null; the offline test screens fill the one shared object.
	 */
	public OfflineData getOfflineData() {
		if (offlineData == null) {
			offlineData = new OfflineData();
		}
		return offlineData;
	}

	public void setOfflineData(OfflineData offlineData) {
		this.offlineData = offlineData;
	}

	public List<HelpSectionData> getHelpsectionList() {
		return helpsectionList;
	}

	public void setHelpsectionList(List<HelpSectionData> helpsectionList) {
		this.helpsectionList = helpsectionList;
	}

	/**
	 * The screen last reported as a page view; setting it also starts timing that screen.
	 */
	public String getPageViewRefrer() {
		return pageViewRefrer;
	}

	public void setPageViewRefrer(String pageViewRefrer) {
		this.pageViewRefrer = pageViewRefrer;
		// Timing restarts on every call, even when the same screen is set again.
		this.pageViewStartTime = System.currentTimeMillis();
	}

	/**
	 * Seconds spent on the screen set by setPageViewRefrer, or 0 before any.
	 */
	public long getPageViewTimeSpent() {
		// A start time of zero means no screen was set yet.
		if (pageViewStartTime == 0) {
			return 0;
		}
		// Integer division truncates. A start at 10000 ms and a read at 12500 ms give 2500 / 1000
		// = 2 seconds.
		return (System.currentTimeMillis() - pageViewStartTime) / 1000;
	}

}
