/*
 * Collects analytics event names, attribute keys and attribute values as string constants in an
 * interface, plus a nested interface of application package identifiers. Nothing here holds state
 * or runs code, and there is no call order. Each constant is a compile-time literal that is copied
 * into the class files of code that reads it, so changing one requires that code to be recompiled.
 * The values mix Title Case with spaces, snake case, camel case and upper case, and case and
 * whitespace are part of each value. Some different names share one value, so two constants can
 * yield the same key.
 */
package com.quavodor.school.application.analytics;

/**
 * Fields declared in an interface are implicitly public, static and final. So lines written as
 * public String and lines written as public static final String declare the same kind of constant,
 * and any class implementing this interface can use them by simple name.
 */
public interface WEB_ENGAGE {

    public String SIGN_UP = "Sign-up" ;
    /**
     * LOGIN reports Login with a capital L, while ScreenTrackingEvents.LOGIN in the same package
     * reports login, so the two are different strings.
     */
    public String LOGIN= "Login";
    public static final String TEXTBOOK = "Textbook";
    public static final String VIEW_TEXTBOOK_NCERT_SOLUTION = "View Textbook/NCERT Solution";
    public String SLO_ID = "Slo ID";
    public String PLAYED_FROM = "Played_From";
    public String DURATION = "Duration";
    public String LEVEL_JUMP = "Level Jump";
    /**
     * The value begins with a space, " Level Drop". The space is part of the key, so typing it as
     * "Level Drop" produces a different key.
     */
    public String LEVEL_Drop =  " Level Drop";
    public String CHAPTER_NAME="Chapter Name";
    public String STATE="State";
    public String CITY="City";
    public String SCHOOL="School";
    public String TEACHER="Teacher";
    /**
     * This value is upper case with a space, TEXTBOOK NAME, unlike the Title Case keys around it.
     */
    public String TEXTBOOK_NAME="TEXTBOOK NAME";
    public String CATEGORY="Category";
    public String LEVEL="Level";
    public String COUNTRY ="Country";
    public String PLAYED_A_VIDEO="Played a video";
    /**
     * CLASS_ID gives "Class ID" with a space, while CLASSID below gives ClassId, so they are
     * separate keys.
     */
    public String CLASS_ID= "Class ID";
    public String CLASS_ENTERED_TIME="ClassEnteredTime";
    public String CLASS_DURATION= "ClassDuration";
    public String DOWNLOAD_SUCCESSFUL ="Download Successful";
    public String DOWNLOAD_ERROR= "Download Error";
    public String REFERRAL="Referral";
    public String MOBILE_NUMBER_VERIFIED="Mobile Number Verified";

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public String USER_ID = "UserId";
    public String NEW_DATE = "New_Date";
    public String OLD_DATE = "Old_Date";
    /**
     * Five values end in _Int: UserType_Int here, and PinCode_Int, MentorId_Int, IsPaid_Int and
     * Chapter_Int further down. The suffix is part of the exact key.
     */
    public String USERTYPE = "UserType_Int";
    public String CLASS = "Class";
    public String ENTERED_FROM = "EnteredFrom";
    public String CLASSID = "ClassId";
    public String SCHOOL_ID = "SchoolId";
    public String DATE = "Date";
    public static final String IMAGE_URL = "ImageURL";
    public static final String GUESTURL = "GuestURL";
    public static final String ERRORCODE = "ErrorCode";
    public String LOCATION = "Location";
    public String IS_EMAIL_VERIFIED = "isEmailVerified";
    public String IS_MOBILE_VERIFIED = "isMobileVerified";
    public String GRADE = "Grade";
    public String PINCODE = "PinCode_Int";
    public String PLATFORM = "Platform";
    public String MENTOR_ID = "MentorId_Int";
    public String IS_PAID = "IsPaid_Int";

    /**
     * A member interface of an interface is implicitly public and static, so these constants are
     * reached as WEB_ENGAGE.PackagesInfo.NAME. The ten values are application package identifiers
     * in dotted reverse-domain form.
     */
    interface PackagesInfo {
        public String MN_PARENT = "com.quavodor.parent";
        public String ICICI = "com.csam.icici.bank.imobile";
        public String BYJUS = "com.byjus.thelearningapp";
        public String HDFC = "com.snapwork.hdfc";
        public String PAYTM = "net.one97.paytm";
        public String TOPPERS = "haygot.togyah.app";
        public String MOBIWICK = "com.mobikwik_new";
        public String AMERICAN_EXPRESS = "com.americanexpress.android.acctsvcs.in";
        public String BRAINLY = "co.brainly";
        public String AXIS = "com.axis.mobile";
    }

    //ImageSearch Engagements
    public static final String IMAGE_SEARCH = "Image Search";
    /**
     * REQUEST_TAG and POST_PARAMS are lower case with spaces, "request tag" and "post params",
     * while the two error values after them are Title Case.
     */
    public static final String REQUEST_TAG = "request tag";
    public static final String POST_PARAMS = "post params";
    public static final String INTERNAL_SERVER_ERROR = "Internal Server Error";
    public static final String SSL_SERVER_ERROR = "SSL Server Error";

    //ImageSearch User Attributes
    public static final String IMAGE_SEARCH_MODE = "Image Search Mode";

    //HttpResponse specific WebEngage events
    public static final String HTTP_ERROR_MESSAGE = "error message";
    /**
     * The HTTP keys "response code", "method type" and, below, "error url" are lower case with
     * spaces. HTTP_ERROR_MESSAGE's "error message" is a different key from PUZZLE_ERROR_MESSAGE's
     * "Error Message" because case counts.
     */
    public static final String HTTP_RESPONSE_CODE = "response code";
    public static final String METHOD_TYPE = "method type";

    public static final String ERROR_URL = "error url";

    public static final String PUZZLE_ERROR_MESSAGE = "Error Message";
    /**
     * PUZZLE_ID reports activityId, so data sent under it appears as activityId rather than under
     * a puzzle-named key.
     */
    public static final String PUZZLE_ID = "activityId";
    public static final String LOG_PUZZLE_ACTIVITY_ERROR = "Html Puzzle Activity Error";
    public static final String UPGRADE_TO_NEXT_GRADE = "Upgrade to next grade";

    public String CAMERA = "Camera";
    public String GALLERY = "Gallery";

    public String TEACHER_ID = "TeacherId";
    public String TEACHER_NAME = "TeacherName";
    public String CLASS_START_TIME = "ClassStartTime";
    public String LIVE_CLASS_ID = "LiveClassId";
    public String LIVE_CLASS_NAME = "LiveClassName";
    /**
     * CALL and CHAT hold lower-case call and chat, while INBOUND below is Title Case and
     * INBOUND_TYPE holds only the generic word Type.
     */
    public String CALL = "call";
    public String CHAT = "chat";
    public String INBOUND = "Inbound";
    public String INBOUND_TYPE = "Type";

    public String IMAGE_POSTED_FOR_SEARCH = "Image posted for search";
    /**
     * The Youteach values join capitalised words with underscores, as in Youteach_Video_Uploaded,
     * unlike the Title Case phrases just above.
     */
    public String YOUTEACH_PLAYED_VIDEO = "Youteach_played_video";
    public String NO_RESULT_POST_QUESTION = "No Result Post Question";

    public String YOUTEACH_UPLOAD_VIDEO_STEP2= "Youteach_Upload_Video_Step2";
    public String YOUTEACH_UPLOAD_VIDEO_BUTTON= "Youteach_Upload_Video_Button";
    public String YOUTEACH_VIDEO_UPLOADED= "Youteach_Video_Uploaded";
    public String YOUTEACH_VIDEO_REMOVED= "Youteach_Video_Removed";

    public String YOUTEACH_VIDEO_COMMENT= "Youteach_Video_Comment";
    public String YOUTEACH_VIDEO_LIKE= "Youteach_Video_Like";
    public String YOUTEACH_VIDEO_VERIFIED= "Youteach_Video_Verified";
    /**
     * CHAPTER_IDS gives Chapter_Ids and CHAPTER_NAMES gives Chapter_names with a lower-case n.
     * Neither equals CHAPTER_ID's ChapterId further down.
     */
    public String CHAPTER_IDS= "Chapter_Ids";
    public String CHAPTER_NAMES= "Chapter_names";

    ////////////Doc/////////////
    public String DOC_QR = "DOC_Qr";
    /**
     * The Doc event values start with DOC_ even where the constant name does not, as with
     * ASK_METHOD giving DOC_Ask_Method. QUESTION_PAID_ALERT gives DOC_Paid_Alert without the word
     * Question, and DOC_API_FAIL is lower case after the prefix.
     */
    public String ASK_METHOD = "DOC_Ask_Method";
    public String ASK_BUTTON = "DOC_Ask_Button";
    public String QUESTION_POSTED = "DOC_Question_Posted";
    public String QUESTION_PAID_ALERT = "DOC_Paid_Alert";
    public String DOC_API_FAIL = "DOC_api_fail";
    public String CHAT_CONNECTED = "DOC_Chat_Connected";
    public String RETRY_ON_CHAT= "DOC_Retry_On_Chat";
    public String POST_ASK_ANSWER = "DOC_Post_Ask_Answer";
    public String CHAT_RATING = "DOC_Chat_Rating";
    public String DOC_END_CHAT = "DOC_End_Chat";
    public String BOTTOM_NAV_TAP = "DOC_Bottom_Nav_Tap";
    /**
     * These ten lower-case is_ values drop the DOC_ prefix used above. Their names line up one for
     * one with the PackagesInfo constants; for example, IS_MN_PARENT sits beside MN_PARENT.
     */
    public String IS_AMERICAN_EXPRESS = "is_american_express";
    public String IS_ICICI = "is_icici";
    public String IS_AXIS = "is_axis";
    public String IS_HDFC = "is_hdfc";
    public String IS_BRAINLY = "is_brainly";
    public String IS_BYJUS = "is_byjus";
    public String IS_TOPPERS = "is_toppers";
    public String IS_MOBIKWIK = "is_mobikwik";
    public String IS_PAYTM = "is_paytm";
    public String IS_MN_PARENT = "is_mn_parent";

    public static final String BOARD = "Board";
    public static final String INSTALL_REFERRER = "Install Referrer";
    public static final String SIGNUP_DATE = "SignUpDate";
    public static final String LOGOUT = "Logout";
    public static final String DASHBOARD_SEARCH_MIC = "Dashboard Search Mic";
    public static final  String LIST_CAMERA = "List Camera";
    public static final  String LIST_TEXT_AREA = "List Text Area";
    public static final  String LIST_QUESTION_CARD = "List Question Card";
    public static final  String QUESTION_DETAILS_CARD = "Question Details Card";
    public static final  String QUESTION_DETAILS_SIMILAR_QUES = "Question Details Similar Ques Card";
    public static final  String NO_ANSWER_CARD = "No Answer Card";
    public static final  String QUESTION_DETAILS_BOTTOM_BAR = "Question Details Bottom Bar";
    public static final  String VOICE_SEARCH = "Voice Search";
    public static final  String VOICE_SEARCH_TEXT = "Voice Search Text";
    public static final  String IMAGE_SEARCH_RESULTS = "Image Search Results";
    public static final  String TEXT_SEARCH_RESULTS = "Text Search Results";
    public static final  String VOICE_SEARCH_RESULTS = "Voice Search Results";
    public static final  String DOWNLOAD_WORKSHEET = "Download Worksheet";

    public static final String QUESTION_ID = "Question ID";
    public static final String SUBJECT_NAME = "Subject_name";
    /**
     * SUBJCT_NAME and SUBJECTNAME below both hold SubjectName, and SUBJECT_ID and SUBJECTID both
     * hold SubjectId, so each pair yields one key. SUBJECT_NAME holds the different Subject_name,
     * and TP_SUBJECT_ID further down holds Subject_Id.
     */
    public static final String SUBJCT_NAME = "SubjectName";
    public static final String SUBJECT_ID = "SubjectId";
    public static final String CHAPTER_ID = "ChapterId";
    public static final String TOPIC_NAME = "Topic Name";
    public static final String ANSWER_ID = "Answer ID";
    public static final String QUESTION_TEXT = "Question Text";
    public static final String ANSWER_TEXT = "Answer Text";
    public static final String RATING = "Rating";
    public static final String RATED_ANSWER = "Rated Answer";
    public static final String SCORE = "Score";
    public static final String ISCORRECT = "IsCorrect";
    public static final String SEARCH_TEXT = "Search Text";
    /**
     * The value ends with a space after "Asked Question", and that space is part of the key.
     */
    public static final String ASKED_QUESTION = "Asked Question ";
    public static final String ANA_QUESTION_ASKED = "AnA_question_asked";
    public static final String SEARCHED_QUESTION = "Searched Question";
    public static final String SHARE_QUESTION = "Share Question";
    public static final String FOLLOWED_QUESTION = "Followed Question";
    public static final String VIEWED_QUESTION = "Viewed Question";
    public static final String RATED_UP_VOTE = "Rated Up";
    public static final String RATED_DOWN_VOTE = "Rated Down";
    public static final String SUBMIT_ANSWER = "Submit Answer";
    public static final String SUBJECTNAME = "SubjectName";
    public static final String CHAPTER_INT = "Chapter_Int";
    public static final String SUBJECTID = "SubjectId";
    /**
     * Each Dashboard_ constant's value equals its name character for character, mixed case
     * included.
     */
    public static final String Dashboard_Feed = "Dashboard_Feed";
    public static final String Dashboard_DOC = "Dashboard_DOC";
    public static final String Dashboard_Share = "Dashboard_Share";
    public static final String Dashboard_TP = "Dashboard_TP";
    public static final String  Dashboard_Challenge= "Dashboard_Challenge";
    public static final String Dashboard_Rate = "Dashboard_Rate";
    /**
     * Two spaces separate Review and Practice in the value, so collapsing them to one changes the
     * key.
     */
    public static final String REVIEW_PRACTICE_QUESTIONS = "Review  Practice Questions";
    public static final String START_PRACTICE = "Start Practice";
    public static final String GRADE_ID = "Grade_Id";
    public static final String COURSE_ID = "CourseId";
    public static final String COURSE_NAME = "Course_Name";
    public static final String PLANNER_ID = "Planner_id";
    public static final String START_CLASS = "Start Class";
    public static final String ATTEND_LIVE_CLASS = "Attend Live Class";
    public static final String WATCH_RECORDING = "Watch Recording";
    public static final String START_DATE = "Start_date";
    public static final String END_DATE = "End_date";
    public static final String START_TIME = "StartTime";
    public static final String END_TIME = "EndTime";
    public static final String BATCH_ID = "BatchId";
    public static final String BATCH_NAME = "BatchName";
    public static final String SELECT_SUBJECT = "Select Subject";
    public static final String SELECT_TOPIC = "Select Topic";
    public static final String ANSWER_NOW = "Answer Now";
    public static final String ASK_FAB = "Ask Fab";
    public static final String VIEW_REVISION_NOTES = "View Revision Notes";
    public static final String FILTER_FAB = "Filter Fab";
    public static final String SEARCH_ASK_ANYWAY = "Search Ask Anyway";
    public static final String OPEN_SEARCH = "Open Search";

    /*****************Points***********/

    public static final String  ANSWERED_QUESTION = "Answered Question";
    public static final String ANSWERER_USER_ID = "AnswererUserId";
    public static final String ASKER_USER_ID = "AskerUserId";
    public static final String QUESTION_FOUND = "Question Found";

    /****************Puzzle***********************/
    public static final String OPEN_PUZZLE_SCREEN = "Open html5 puzzle screen";
    /**
     * These values are sentence case with a leading capital, and OPEN_MATHJAX_DOWNLOAD_SCREEN
     * keeps the mixed-case word mathJax inside its value.
     */
    public static final String OPEN_DOWNLOAD_SCREEN = "Open asset download screen";
    public static final String OPEN_MATHJAX_DOWNLOAD_SCREEN = "Open mathJax download screen";
    public static final String PUZZLE_LOADED = "Puzzle loaded";

    public static final String FREEMIUM_ENTER_CLASS = "Freemium_Enter_Class";
    /**
     * From here to LIVE_CLASS_NOTIFICATION_MUTE, four values repeat their constant names exactly
     * in upper case. This differs from the nearby Freemium_ and MNEye_ values, which mix case.
     */
    public static final String NOTIFICATION_FULL_SCREEN_ENTER_CLASS = "NOTIFICATION_FULL_SCREEN_ENTER_CLASS";
    public static final String LIVE_CLASS_NOTIFICATION_FULL_SCREEN_CLOSE =  "LIVE_CLASS_NOTIFICATION_FULL_SCREEN_CLOSE";
    public static final String LIVE_CLASS_NOTIFICATION_FULL_SCREEN_OPEN =  "LIVE_CLASS_NOTIFICATION_FULL_SCREEN_OPEN";
    public static final String LIVE_CLASS_NOTIFICATION_MUTE =  "LIVE_CLASS_NOTIFICATION_MUTE";
    public static final String MNEYE_BUTTON_TAP = "MNEye_Button_Tap";
    public static final String MNEYE_SCREEN_TAP = "MNEye_Screen_Tap";
    public static final String FREEMIUM_WATCH_RECORDING = "Freemium_Watch_Recording";
    public static final String FREEMIUM_VIEW_ALL = "Freemium_View_All";
    public static final String FREEMIUM_INTERESTED = "Freemium_Interested";
    public static final String FREEMIUM_BOARD_DOWNLOAD = "Freemium_Board_Download";
    public static final String FREEMIUM_SHARE = "Freemium_Share";
    /**
     * The TP_ event values keep a TP_ prefix, but TP_SUBJECT_ID and TP_TEST_TYPE hold Subject_Id
     * and Test_Type without it.
     */
    public static final String TP_CREATE = "TP_Create";
    public static final String TP_CREATED = "TP_Created";
    public static final String TP_EDIT = "TP_Edit";
    public static final String TP_DELETE = "TP_Delete";
    public static final String TP_SUBJECT_ID = "Subject_Id";
    public static final String TP_TEST_TYPE = "Test_Type";
    public static final String TP_PRE_DT = "TP_Pre_DT";
    public static final String MNEYE_REPORT = "MNEye_Report";
    public static final String MNEYE_SEARCH_RESULT = "MNEye_Search_Result";

    public static final String CHANGE_CLASS = "Change Class";
    public static final String SUBSCRIBED = "Subscribed";

    public static final String ACTIVATE_SUPERTAB = "Activate SuperTab";
    public static final String CREATED_INACTIVE_ORDER = "Created Inactive Order";
    public static final String ADD_TO_CART = "Add to Cart";
    public static final String PAYMENT_SUCCESSFUL = "Payment Successful";
    public static final String PRODUCTS_PURCHASED = "Products_Purchased";
    public static final String PRODUCT_ID = "ProductID";
    public static final String PRODUCT_NAME = "ProductName";
    /**
     * PURCHASE_PAGE is lower snake case, purchase_page, and ACTIVATION_STATUS is just the generic
     * word Status, while the purchase events above are Title Case phrases.
     */
    public static final String PURCHASE_PAGE = "purchase_page";
    public static final String ACTIVATION_STATUS = "Status";
    /**
     * The six parent-contact keys, fatherName through motherPhone, are camel case, while
     * ADD_PARENT_DETAILS below is a Title Case event value.
     */
    public static final String FATHER_NAME = "fatherName";
    public static final String FATHER_EMAIL = "fatherEmail";
    public static final String FATHER_PHONE = "fatherPhone";
    public static final String MOTHER_NAME = "motherName";
    public static final String MOTHER_EMAIL = "motherEmail";
    public static final String MOTHER_PHONE = "motherPhone";
    public static final String ADD_PARENT_DETAILS ="Add Parent Details";
    public static final String FILLED_SCHOOL = "Filled School";

    public static final String TITLE = "Title";

    public static final String CHAPTER = "Chapter";

    public static final String DASHBOARD_TEXT_AREA = "Dashboard Text Area";

    /**View All**/
    public static final String INTERESTSHOWNFROM = "InterestShownFrom";
    /**
     * These five constants share the INTERESTSHOWNFROM prefix in their names but not in their
     * values. view_all_class_page is snake case, and the others are single words such as
     * DetailPage, OnBoarding and Dashboard.
     */
    public static final String INTEREST_SHOWN_FROM_DETAILPAGE = "DetailPage";
    public static final String INTEREST_SHOWN_FROM_VIEW_ALL = "view_all_class_page";
    public static final String INTEREST_SHOWN_FROM_SUBJECTPAGE = "SubjectPage";
    public static final String INTEREST_SHOWN_FROM_ON_BOARD = "OnBoarding";
    public static final String INTEREST_SHOWN_FROM_DASHBOARD = "Dashboard";

    /**
     * The value joins capitalised words with underscores, Number_Edit_Signup, unlike SIGN_UP's
     * hyphenated Sign-up at the top of the interface.
     */
    public static final String NUMBER_EDIT_SIGNUP = "Number_Edit_Signup";
}
