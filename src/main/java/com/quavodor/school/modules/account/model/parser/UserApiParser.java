/*
 * Turns the JSON bodies of server responses into AppData results, with parseApiResponse choosing
 * the parser by the request tag. For many tags it also writes the parsed rows through
 * AccountManager, ProductManager, PurchaseManager or SharedPrefUtils, or sets them on the
 * application object. The subject parsers first replace the shared textbook and course-map lists.
 * They then call a textbook helper that fills those lists and subjectDataList, and finally hand
 * everything to persistSubjectData, so the helpers depend on that order and on a non-null profile.
 * Chapter parsing fills chapterList, mappedChapter and chapterDownloadList and persists them
 * together; its offline path picks the subject and textbook named by the constructor's ids. Some
 * parsers catch errors and report them as an error code and message on the result, while those
 * declared with throws JSONException pass malformed bodies on to the caller.
 */
package com.quavodor.school.modules.account.model.parser;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.AccountData;
import com.quavodor.school.modules.account.model.data.Board;
import com.quavodor.school.modules.account.model.data.BordGradeCourseMap;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.ChapterDownloadStatusTable;
import com.quavodor.school.modules.account.model.data.CountryData;
import com.quavodor.school.modules.account.model.data.CourseData;
import com.quavodor.school.modules.account.model.data.FB_Connect;
import com.quavodor.school.modules.account.model.data.Grade;
import com.quavodor.school.modules.account.model.data.SubjectCourseMap;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookChapterMapping;
import com.quavodor.school.modules.account.model.data.TextbookCourseMap;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.challenge.model.data.UserProfileData;
import com.quavodor.school.modules.content.model.data.ChapterSlosData;
import com.quavodor.school.modules.content.model.data.ChatConfig;
import com.quavodor.school.modules.content.model.data.DOCProductConfig;
import com.quavodor.school.modules.junior.model.JuniorGradeCourseSubjectConfig;
import com.quavodor.school.modules.junior.model.JuniorPQSubjectStats;
import com.quavodor.school.modules.junior.model.JuniorSloStats;
import com.quavodor.school.modules.mnOffline.model.data.ProductAccessData;
import com.quavodor.school.modules.mnOffline.model.data.PurchaseDetailData;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;
import com.quavodor.school.modules.mnOffline.model.manager.UrlResolver;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.onlinetution.model.data.SloDetailsData;
import com.quavodor.school.modules.purchase.model.data.MicroProduct;
import com.quavodor.school.modules.purchase.model.data.PurchaseConfig;
import com.quavodor.school.modules.purchase.model.manager.PurchaseManager;
import com.quavodor.school.modules.user.model.data.ProductInfo;
import com.quavodor.school.modules.user.model.data.ProductInfoDetail;
import com.quavodor.school.modules.youteach.model.data.YouTeachConfig;
import com.quavodor.school.modules.youteach.model.manager.YouTeachVideoManager;
import com.quavodor.school.utils.SharedPrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserApiParser implements ApiParser {

    /**
     * Subject-to-course rows collected by the textbook helpers for one subject response. The three
     * subject parsers replace it with a new list before parsing, and it goes to persistSubjectData
     * together with the other lists.
     */
    private ArrayList<SubjectCourseMap> subjectCourseMapList;
    /**
     * Textbook-to-course rows, built and reset alongside subjectCourseMapList. The online format
     * adds one row per "map" entry of a textbook; the offline formats add one row per textbook.
     */
    private ArrayList<TextbookCourseMap> textbookCourseMapList;
    /**
     * Set only by the single-String constructor.
     */
    private String offlineDataVersion;
    /**
     * Textbooks parsed from one subject response, across all its subjects. The subject parsers
     * reset it, and it is persisted with the subject list.
     */
    private ArrayList<TextbookData> textBookList;
    /**
     * Subjects built by the textbook helpers. The online helper adds one entry per distinct
     * subject-course pair, with its position kept in courseSubjectId, or one per subject when
     * passedFromSearch is set. The offline helpers add one per subject and create the list while
     * it is still null.
     */
    private ArrayList<SubjectData> subjectDataList;
    /**
     * Chapters of the chapter response being parsed. It is replaced at the start of each chapter
     * parse and persisted with mappedChapter and chapterDownloadList.
     */
    private ArrayList<ChapterData> chapterList;
    /**
     * One textbook-chapter row for each chapter and textbook entry pair, added in the same order
     * as chapterList.
     */
    private ArrayList<TextbookChapterMapping> mappedChapter;
    /**
     * Download-status rows, one per chapter and textbook pair, each marked downloaded with value 1
     * as soon as the chapter is parsed.
     */
    ArrayList<ChapterDownloadStatusTable> chapterDownloadList;
    /**
     * Only the three-argument constructor sets it. The subject parsers hand it to
     * persistSubjectData, so with the other constructors they pass null.
     */
    private Context context;
    /**
     * Stamped onto each ProductInfoDetail parsed by parseUpgradetProductInfo.
     */
    private int headerProductId;
    /**
     * When true, the subject parsers skip persisting. The online textbook helper then adds each
     * subject once with all its textbooks, instead of one copy per course.
     */
    private boolean passedFromSearch = false;
    /**
     * Raised once per subject by the textbook helpers and printed in the offline log line.
     */
    private int subjectFlow = 0;
    /**
     * Both stay at -1 unless a constructor receives non-empty ids. Chapters get a listing textbook
     * id only when mTextbookId is above 0. The offline chapter path parses only the chapters of
     * the subject and textbook matching these two values.
     */
    private int mTextbookId = -1, mSubjectId = -1;
    private int increment;

    /**
     * Used for the upgraded-product requests, where this id is copied onto each parsed product
     * detail.
     */
    public UserApiParser(int headerProductId){
        this.headerProductId = headerProductId;
    }

    public UserApiParser(String offlineDataVersion){
        this.offlineDataVersion = offlineDataVersion;
    }

    /**
     * Maps a "subjectId-courseId" key to the index of that subject's entry in subjectDataList, so
     * later textbooks of the same subject and course merge their flags into one entry. For
     * example, after subject 7 with course 112 is added to an empty list, "7-112" maps to 0.
     */
    private Map<String, Integer> courseSubjectId = new HashMap<String, Integer>();

    private static final String TAG = "UserApiParser";

    /**
     * An empty or null id leaves its field at -1. A non-numeric id makes Integer.parseInt throw
     * NumberFormatException out of the constructor.
     */
    public UserApiParser(String textbookId, String subjectId) {
        if (!TextUtils.isEmpty(textbookId)) {
            mTextbookId = Integer.parseInt(textbookId);
        }
        if (!TextUtils.isEmpty(subjectId)) {
            mSubjectId = Integer.parseInt(subjectId);
        }
    }

    /**
     * Same id handling as the two-argument constructor, plus the context that the subject parsers
     * pass on to persistSubjectData.
     */
    public UserApiParser(String textbookId, String subjectId, Context context) {
        if (!TextUtils.isEmpty(textbookId)) {
            mTextbookId = Integer.parseInt(textbookId);
        }
        if (!TextUtils.isEmpty(subjectId)) {
            mSubjectId = Integer.parseInt(subjectId);
        }
        this.context = context;
    }

    /**
     * Constructor for parsing SubjectAPI from Search
     */
    public UserApiParser(boolean fromSearch){
        // With true, the subject parsers return the parsed subjects without persisting them.
        passedFromSearch = fromSearch;
    }
    /**
     * Leaves both ids at -1, the context null and passedFromSearch false.
     */
    public UserApiParser() {

    }

    /**
     * Compares the tag with fixed strings in order, and the first match wins. Every comparison
     * except the one for ACTIVATE_OFFLINE_PRODUCTS is case-sensitive. Parsers declared with throws
     * JSONException let a malformed body escape to the caller.
     */
    @Override
    public AppData parseApiResponse(String url, String response, String tag) throws JSONException {

      // The complete subject response can be in the online or the offline layout.
      // getSubjectDataOffline decides which, and the result is persisted with offline status true.
      if ("COMPLETE_SUBJECT_API".equals(tag)) {
            return getSubjectDataOffline(response, tag, true);
        }else if ("JUNIOR_SUBJECT_STATS".equals(tag)) {
            return getJuniorPQStats(response);
        }else if ("JUNIOR_SUBJECT_SLO_STATS".equals(tag)) {
            return getJuniorSloStats(response);
      }else if ("POST_PROFILE_PIC_REQUEST_TAG".equals(tag)) {
            return parsePostProfilePicResponse(response);
        } else if ("SDCARD_SUBJECTS_CALL".equals(tag)) {
            // The SD card subject list uses the older offline layout with real course ids and is
            // persisted with offline status false.
            return parseOldOfflineSubjectApiData(response, false);
        }else if ("POST_PROFILE_PIC_REQUEST_TAG".equals(tag)) {
            return parsePostProfilePicResponse(response);
        } else if("device_info_task".equals(tag) || "fb_log_out_on_error".equals(tag)) {
            // No body is parsed for these tags; an empty AppData signals success.
            return new AppData();
        }else if ("forgot_password_tag".equals(tag)) {
            AppData mData = new AppData();
            JSONObject object = new JSONObject(response);
            if (object.has("error")) {
                JSONObject errorJson = object.getJSONObject("error");
                mData.setErrorCode(errorJson.optInt("code"));
                // An "error" object supplies the code and message. Otherwise the body's "message"
                // string becomes the data, or "" when the key is absent, since optString defaults
                // to "".
                mData.setErrorMessage(errorJson.optString("message"));
            } else {
                mData.setData(object.optString("message"));
            }
            return mData;
        } else if ("REGISTRATION".equals(tag) || "fb_register_quavodor".equals(tag)
                || "quavodor_me".equals(tag) || "old_request_tag".equals(tag)) {
            // All four tags share one account layout, read by parseAccountResponse.
            return parseAccountResponse(response);
        } else if ("fb_connect_quavodor".equals(tag) || "fb_register_quavodor_link".equals(tag)) {
            return parseFbConnectResponse(response);
        } else if ("REWARDS_AND_BADGES".equals(tag)) {
            return parseRewardsResponse(response);
        } else if ("get_curriculum_ids".equals(tag)) {
            return parseCurriculumBoards(response);
        } else if ("grade_data_tag".equals(tag)) {
            return parseBoardGrades(response);
        } else if ("current_country_detail".equals(tag)) {
            return parseCurrentCountryResponse(response);
        } else if ("validate_pincode".equals(tag)) {
            return parsePinCodeValidation(response);
        }else if("get_purchase_product_list".equals(tag)) {
            return getProductPurchaseList(response);
          } else if ("PURCHASE_ORDER_SEARCH_API".equals(tag)) {
            return parsePurchaseOrderSearch(response);
        } else if ("BOARD_GRADE_PRODUCT_COURSEID_API".equals(tag)) {
            return parsePurchaseProductCourseIds(response);
        }  else if ("BOARD_GRADE_COURSEID_API".equals(tag)) {
            return getBoardGradeCourseId(response);
        } else if ("BOARD_GRADE_COURSEID_MISSING_API".equals(tag)) {
            return parseMissingCourseIds(response);
        } 
        else if ("BOARD_GRADE_COURSEID_MAP_API".equals(tag)) {
            // The course map answer is persisted as board-grade-course rows and linked to paid
            // products; the returned AppData carries only errors.
            return parseBoardGradeCourseMapResponse(response);
        }
          
        else if ("chapter_call_tagSS".equals(tag)) {
          // Chapter bodies come in the online or offline layout, and getChapterDataOffline looks
          // at the first element to choose.
          return getChapterDataOffline(response);
        } 
         else if("PRODUCT_ACTIVATION_TAG".equals(tag)) {
            return parseProductActivationResponse(response);
 
          }else if("PRODUCT_PURCHASE_TAG".equals(tag)) {
            // Returns product ids mapped to start and end date ranges built from the purchase
            // orders.
            return parseProductExpiryDetails(response);
          }else if("get_upgraded_product_list".equals(tag)) {
            return parseUpgradetProductList(response);
          }else if("get_upgraded_product_info".equals(tag)) {
            // Parses upgrade product details and persists them; unlike the other branches, this
            // parser can return null.
            return parseUpgradetProductInfo(response);
          }else if("confirm_upgrade".equals(tag)) {
            return parseConfirmUpgrade(response);
          }
      else if("MOBILE_CONFIG".equals(tag)) {
          // Stores the real-time config values as a side effect and returns the raw body.
          return parseConfigData(response);
      } else if ("ACTIVATE_OFFLINE_PRODUCTS".equalsIgnoreCase(tag)) {
          // Stores an offline key through ProductManager and returns no data on success.
          return parseOfflineProductActivationResponse(response);
      }


        // Reached for a null or unmatched tag, so callers get null rather than an empty AppData.
        return null;
    }

    private AppData parseConfigData(String response) {
        // The raw response is always the returned data, even when status isn't 1 or parsing fails.
        // The handlers run in a fixed order; those that catch their own exceptions can fail
        // without stopping the rest. A missing "data" object makes configData null, so the first
        // handler throws and the outer catch skips every config.
        AppData data = new AppData();
        data.setData(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("status") == 1) {
                JSONObject configData = jsonObject.optJSONObject("data");

                /*
                  handle all real time configs from this API.
                */
                handleUpgradeAlertConfig(configData);
                // Utils.parseInt gets 1 as its fallback for a missing or unreadable
                // USER_DATA_PING_INTERVAL.
                SharedPrefUtils.setUserDataPingInterval(Utils.parseInt(configData.optString("USER_DATA_PING_INTERVAL"), 1));
                String templateUrl = configData.optString("JUNIOR_TEMPLATE_URL");
                // The template version is stored together with its URL in one call.
                SharedPrefUtils.putJuniortemplateVersion(configData.optString("JUNIOR_TEMPLATE_VERSION"), templateUrl);
                handleMicroProduct(configData);
                handleYouTeachConfig(configData);
                handleJuniorSubjectConfig(configData);
                handleDOCProductConfig(configData);
                handlePaidScreenConfig(configData);
                // Stored only when the key is present, so an absent key keeps the value saved by
                // an earlier config response. The same holds for MNEYE_ENABLED_GRADES below.
                if (configData.has("FREE_LIVE_CLASS_ONBOARDING_ENABLE"))
                    SharedPrefUtils.setFreemiumClassConfig(Utils.parseInt(configData.optString("FREE_LIVE_CLASS_ONBOARDING_ENABLE"), 0));

                if (configData.has("MNEYE_ENABLED_GRADES"))
                    SharedPrefUtils.setMnEyeConfig(configData.optString("MNEYE_ENABLED_GRADES"));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private void handlePaidScreenConfig(JSONObject configData) {
        // The paid-screen text is saved before the chat map is read, so it is kept even when the
        // chat part fails. The chatEnabledGrades string is a JSON object whose keys and string
        // values are copied into gradeIdChatMap.
        try {
            SharedPrefUtils.setPaidText(configData.optString("paidScreenText"));
            String chatConfig = configData.optString("chatEnabledGrades");
            JSONObject chatConfigObject = new JSONObject(chatConfig);
            HashMap<String, String> gradeIdChatMap = new HashMap<>();
            if (!TextUtils.isEmpty(chatConfig)) {
                Iterator<String> iter = chatConfigObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = chatConfigObject.getString(key);
                    gradeIdChatMap.put(key, value);
                }
            }
            ChatConfig chatEnabledGrades = new ChatConfig();
            chatEnabledGrades.setGradeIdChatMap(gradeIdChatMap);
            // The map is serialized under "microChatConfig" and then set on the application, so
            // both hold the same values.
            new AccountManager().saveSerializedBeanObject(QuavodorApplication.getInstance().getApplicationContext(), "microChatConfig", chatEnabledGrades);
            QuavodorApplication.getInstance().setChatEnabledGradeList(gradeIdChatMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handleDOCProductConfig(JSONObject configData) {
        // DOC_PRODUCTS is a JSON object string copied key by key into a map of strings. When the
        // key is missing or empty, the map stays empty and is still saved under
        // "doc_chat_product_config" and set on the application, replacing any earlier map.
        try {
            String docProductConfig = configData.optString("DOC_PRODUCTS");
            HashMap<String, String> gradeIdDOCMap = new HashMap<>();
            if (!TextUtils.isEmpty(docProductConfig)) {
                JSONObject docConfigObject = new JSONObject(docProductConfig);
                Iterator<String> iter = docConfigObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = docConfigObject.getString(key);
                    gradeIdDOCMap.put(key, value);
                }
            }
            DOCProductConfig docMap = new DOCProductConfig();
            docMap.setGradeIdDoubtsOnChatMap(gradeIdDOCMap);
            new AccountManager().saveSerializedBeanObject(QuavodorApplication.getInstance().getApplicationContext(), "doc_chat_product_config", docMap);
            QuavodorApplication.getInstance().setGradeIdDoubtsOnChatMap(gradeIdDOCMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleJuniorSubjectConfig(JSONObject configData) {
        // JUNIOR_SUBJECT holds "grades", each with a gradeId and "courses" carrying a courseId and
        // a "subjectId" array. Subject ids are stored under gradeId + "_" + courseId: grade 3 with
        // course 45 and subjects [2, 5] gives "3_45" -> [2, 5]. Grades whose gradeId is missing or
        // unparsable (-1) are skipped.
        try {
            String juniorConfig = configData.optString("JUNIOR_SUBJECT");
            if (!TextUtils.isEmpty(juniorConfig)) {
                JSONObject juniorObject = new JSONObject(juniorConfig);
                JuniorGradeCourseSubjectConfig juniorGradeCourseSubjectConfig = new JuniorGradeCourseSubjectConfig();
                JSONArray gradeArray = juniorObject.optJSONArray("grades");
                if (gradeArray != null) {
                    int gradeId;
                    int courseId;
                    ArrayList<Integer> subjectIds;
                    HashMap<String, ArrayList<Integer>> gradeIdSubjectIdMap = new HashMap<>();
                    for (int i = 0; i < gradeArray.length(); i++) {
                        JSONObject gradeObject = gradeArray.getJSONObject(i);
                        gradeId = Utils.parseInt(gradeObject.optString("gradeId"), -1);
                        if (gradeId != -1) {
                            // getJSONArray throws when a grade lacks "courses", and getInt or
                            // getJSONArray throw when a course lacks courseId or subjectId. The
                            // catch below then drops the whole junior config, so nothing is set or
                            // saved.
                            JSONArray courseArray = gradeObject.getJSONArray("courses");
                            for (int j = 0; j < courseArray.length(); j++) {
                                JSONObject courseObject = courseArray.getJSONObject(j);
                                courseId = courseObject.getInt("courseId");

                                JSONArray subjects = courseObject.getJSONArray("subjectId");
                                subjectIds = new ArrayList<>();
                                for (int k = 0; k < subjects.length(); k++) {
                                    subjectIds.add(subjects.getInt(k));
                                }
                                gradeIdSubjectIdMap.put(gradeId + "_" + courseId, subjectIds);
                            }
                        }
                    }
                    // Without a "grades" array, the config object is still set and saved, just
                    // without a map.
                    juniorGradeCourseSubjectConfig.setGradeIdSubjectIdMap(gradeIdSubjectIdMap);
                }
                QuavodorApplication.getInstance().setJuniorGradeCourseSubjectConfig(juniorGradeCourseSubjectConfig);
                // Set on the application first, then serialized under "junior_subject_config".
                new AccountManager().saveSerializedBeanObject(QuavodorApplication.getInstance().getApplicationContext(), "junior_subject_config", juniorGradeCourseSubjectConfig);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleYouTeachConfig(JSONObject configData) {
        // Nothing is stored unless YOUTEACH is a non-empty JSON object string in which every key
        // read below exists. Any missing key or unparsable date throws, and the catch leaves the
        // earlier config in place.
        try {
            String YOU_TEACH_CONFIG = configData.optString("YOUTEACH");
            if (!TextUtils.isEmpty(YOU_TEACH_CONFIG)) {
                JSONObject youTeachConfig = new JSONObject(YOU_TEACH_CONFIG);
                YouTeachConfig youTeachConf = new YouTeachConfig();
                // The dates are read in the device's default time zone and kept as epoch
                // milliseconds.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d = format.parse(youTeachConfig.getString("startDate"));
                youTeachConf.setStartDate(d != null ? d.getTime() : 0);
                d = format.parse(youTeachConfig.getString("endDate"));
                youTeachConf.setEndDate(d != null ? d.getTime() : 0);
                youTeachConf.setKnowMoreUrl(youTeachConfig.getString("knowMoreUrl"));
                youTeachConf.setAdVideo(youTeachConfig.getString("adVideo"));
                youTeachConf.setBanner(youTeachConfig.getString("banner"));
                youTeachConf.setStepsToUpload(youTeachConfig.getString("stepsToUpload"));
                // getInt throws for a missing or non-numeric size, which abandons the whole
                // YouTeach config like any other missing key.
                youTeachConf.setMinComSize(youTeachConfig.getInt("minComSize"));
                youTeachConf.setTrimLength(youTeachConfig.getInt("trimLength"));
                youTeachConf.setMaxFileSize(youTeachConfig.getInt("maxFileSize"));
                // Eligible grades are the integers of the "grades" array, kept in order.
                JSONArray gradeListArray = youTeachConfig.getJSONArray("grades");
                ArrayList<Integer> gradeList = new ArrayList<>();
                for (int i = 0; i < gradeListArray.length(); i++) {
                    gradeList.add(gradeListArray.getInt(i));
                }
                youTeachConf.setEligibleGrades(gradeList);
                // The config is set on the application and serialized under "YOU_TEACH_CONFIG".
                QuavodorApplication.getInstance().setYouTeachConfig(youTeachConf);
                new YouTeachVideoManager().saveSerializedBeanObject(QuavodorApplication.getInstance().getApplicationContext(), "YOU_TEACH_CONFIG", youTeachConf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleMicroProduct(JSONObject configData) {
        // MICROPRODUCT gives the product id used for chapter purchases (-1 when missing or
        // unparsable) and, in gradeSubjectConfig, the subject ids allowed per grade. Unlike the
        // junior config, the map is keyed by the integer grade id alone. A grade listed twice
        // keeps only its last subject list, because put replaces the value.
        try {
            String MICRO_PRODUCT = configData.optString("MICROPRODUCT");
            if (!TextUtils.isEmpty(MICRO_PRODUCT)) {
                JSONObject MicroProductObject = new JSONObject(MICRO_PRODUCT);
                PurchaseConfig purchaseConfig = new PurchaseConfig();
                purchaseConfig.setChapterPurchaseProductId(Utils.parseInt(MicroProductObject.optString("productId"), -1));
                JSONArray gradeObject = MicroProductObject.optJSONArray("gradeSubjectConfig");
                if (gradeObject != null) {
                    int gradeId;
                    HashMap<Integer, ArrayList<Integer>> gradeIdSubjectId = new HashMap<>();
                    for (int i = 0; i < gradeObject.length(); i++) {

                        JSONObject gradeSubjectObject = gradeObject.getJSONObject(i);
                        gradeId = Utils.parseInt(gradeSubjectObject.optString("gradeId"), -1);
                        if (gradeId != -1) {
                            JSONArray subjectArray = gradeSubjectObject.getJSONArray("subjectIds");
                            ArrayList<Integer> subjects = new ArrayList<>();
                            for (int j = 0; j < subjectArray.length(); j++) {
                                subjects.add(subjectArray.getInt(j));
                            }
                            gradeIdSubjectId.put(gradeId, subjects);

                        }
                    }
                    purchaseConfig.setGradeIdSubjectIdMap(gradeIdSubjectId);
                }
                // Set on the application and serialized under "microPayConfig"; without
                // gradeSubjectConfig the map is left unset.
                QuavodorApplication.getInstance().setPurchaseConfig(purchaseConfig);
                new AccountManager().saveSerializedBeanObject(QuavodorApplication.getInstance().getApplicationContext(), "microPayConfig", purchaseConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleUpgradeAlertConfig(JSONObject configData) {
        // Missing or unreadable month keys fall back to 0.
        int upgradeStartMonth = Utils.parseInt(configData.optString("UPGRADE_START_MONTH"), 0);
        int upgradeEndMonth = Utils.parseInt(configData.optString("UPGRADE_END_MONTH"), 0);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to compare against months given as 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;

        // show ALert if current month is between Start and end month
        if (month >= upgradeStartMonth && month <= upgradeEndMonth) {
            // The test is a plain inclusive interval: start 3 and end 5 show the alert in months
            // 3, 4 and 5. With both keys missing (0 and 0), no month matches. A start above the
            // end, such as 11 and 2, matches no month either.
            com.quavodor.school.modules.account.utils.SharedPrefUtils.setShowSubscriptionAlert(true);
        } else {
            com.quavodor.school.modules.account.utils.SharedPrefUtils.setShowSubscriptionAlert(false);
        }
    }

    private AppData parseConfirmUpgrade(String response) {
        // No parsing: the raw body is returned as the data.
        AppData appData = new AppData();
        appData.setData(response);
        return appData;
    }

    private AppData parseUpgradetProductInfo(String response) {
        // Gson maps each entry of data.products onto ProductInfoDetail, which is then stamped with
        // headerProductId. The list is persisted even when empty, which happens for any
        // status_code other than 200 or a missing products array. Any exception, including a
        // malformed body or a non-object element, makes the method return null instead of an
        // AppData.
        AppData mData = new AppData();
        List<ProductInfoDetail> productDetails = new ArrayList<>();
        try {
            Gson gson = new Gson();
            JSONObject jResponseObj = new JSONObject(response);

            // Both a 200 status_code and a data key are needed; otherwise the empty list is
            // persisted and returned.
            if (jResponseObj.has("status_code") && jResponseObj.getInt("status_code") == 200 && jResponseObj.has("data")) {
                JSONObject jDataObj = jResponseObj.getJSONObject("data");
                if (jDataObj.has("products") && jDataObj.get("products") instanceof JSONArray) {
                    JSONArray jProductArray = jDataObj.getJSONArray("products");
                    for (int i = 0; i < jProductArray.length(); i++) {
                        JSONObject jsonObject = jProductArray.optJSONObject(i);
                        ProductInfoDetail productInfoDetail = gson.fromJson(jsonObject.toString(), ProductInfoDetail.class);
                        productInfoDetail.setHeaderProductId(headerProductId);
                        productDetails.add(productInfoDetail);
                    }
                }
            }
            new AccountManager().persistProductInfoDetail(productDetails);
            mData.setData(productDetails);
            return mData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private AppData parseUpgradetProductList(String response) {
        // Only the first element of data.products is read: its product_id (0 when missing or
        // unparsable) and the raw linked_product string. An empty array makes getJSONObject(0)
        // throw, and the catch leaves the returned AppData without data.
        AppData mData = new AppData();
        try {
            JSONObject jResponseObj = new JSONObject(response);
            if (jResponseObj.has("status_code") && jResponseObj.getInt("status_code") == 200 && jResponseObj.has("data")) {
                JSONObject jDataObj = jResponseObj.getJSONObject("data");
                if (jDataObj.has("products") && jDataObj.get("products") instanceof JSONArray) {
                    JSONArray jsonArray = jDataObj.getJSONArray("products");
                    ProductInfo productInfo = new ProductInfo();
                    productInfo.setProductId(Utils.parseInt(jsonArray.getJSONObject(0).optString("product_id"), 0));
                    productInfo.setLinkedProductIds(jsonArray.getJSONObject(0).optString("linked_product"));

                    mData.setData(productInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mData;
    }

    private AppData getBoardGradeCourseId(String response) {
        // Builds one CourseData per distinct course id from a status-1 "data" array. Each element
        // must carry id, name, urlName, displayName and course_type, or the read throws. Because
        // the catch sits outside the loop, the courses read before the failing element are still
        // returned.
        AppData mData = new AppData();
        ProductManager productManager = new ProductManager();
        List<CourseData> courseList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status") && jsonObject.getInt("status") == 1) {
                // data must be an array; a missing one throws and the method returns an empty
                // course list.
                JSONArray coursdIdArray = jsonObject.getJSONArray("data");
                List<String> courseIdList = new ArrayList<>();
                for (int i = 0; i < coursdIdArray.length(); i++) {
                    String courseId = coursdIdArray.getJSONObject(i).getString("id");
                    int isDisplay = coursdIdArray.getJSONObject(i).optInt("is_display");
                    String displayCourseName = coursdIdArray.getJSONObject(i).getString("name");
                    String urlName = coursdIdArray.getJSONObject(i).getString("urlName");
                    String courseDisplayName = coursdIdArray.getJSONObject(i).getString("displayName");
                    // getString turns a JSON null into the text "null", so both "" and "null" mean
                    // there is no display name and the plain name is kept. For example, name
                    // "Maths" with displayName "Maths Plus" shows "Maths Plus".
                    if (!courseDisplayName.equals("") && !courseDisplayName.equals("null")) {
                        displayCourseName = courseDisplayName;
                    }
                    int model = coursdIdArray.getJSONObject(i).optInt("flow");
                    String course_type = coursdIdArray.getJSONObject(i).getString("course_type");
                    String courseTags = getCourseTags(coursdIdArray.getJSONObject(i));

                    // A repeated id keeps the values of its first element.
                    if (!courseIdList.contains(courseId)) {
                        courseIdList.add(courseId);
                        CourseData course = new CourseData();
                        course.setCourseId(courseId);
                        course.setCourseName(displayCourseName);
                        course.setCourseType(course_type);
                        course.setCourseFlow(model);
                        course.setCourseTags(courseTags);
                        // The paid flag comes from stored purchase data through ProductManager,
                        // not from this body.
                        course.setPaidCourse(productManager.isPaidForCourse(courseId));
                        courseList.add(course);
                    }
                }
                if (courseIdList.size() > 0) {
                    TextUtils.join(",", courseIdList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mData.setData(courseList);
        return mData;
    }

    private AppData parseMissingCourseIds(String response) {
        // Reads the same fields as getBoardGradeCourseId. A course is kept only when its tag
        // string holds #31# together with #14# or #15#, and its course_board_grade_mapping array
        // has a grade above 10.
        AppData mData = new AppData();
        ProductManager productManager = new ProductManager();
        List<CourseData> courseList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status") && jsonObject.getInt("status") == 1) {
                JSONArray coursdIdArray = jsonObject.getJSONArray("data");
                List<String> courseIdList = new ArrayList<>();
                for (int i = 0; i < coursdIdArray.length(); i++) {
                    String courseId = coursdIdArray.getJSONObject(i).getString("id");
                    int isDisplay = coursdIdArray.getJSONObject(i).optInt("is_display");
                    String displayCourseName = coursdIdArray.getJSONObject(i).getString("name");
                    String urlName = coursdIdArray.getJSONObject(i).getString("urlName");
                    String courseDisplayName = coursdIdArray.getJSONObject(i).getString("displayName");
                    if (!courseDisplayName.equals("") && !courseDisplayName.equals("null")) {
                        displayCourseName = courseDisplayName;
                    }
                    int model = coursdIdArray.getJSONObject(i).optInt("flow");
                    String course_type = coursdIdArray.getJSONObject(i).getString("course_type");
                    String courseTags = getCourseTags(coursdIdArray.getJSONObject(i));

                    // get throws when the mapping key is missing, which ends the loop; courses
                    // collected so far are still returned.
                    Object tagObject = coursdIdArray.getJSONObject(i).get("course_board_grade_mapping");
                    int grade = 0;
                    if (courseTags.contains("#31#") && (courseTags.contains("#14#") || courseTags.contains("#15#"))) {
                        if (tagObject instanceof JSONArray) {
                            JSONArray gradeArray = coursdIdArray.getJSONObject(i).getJSONArray("course_board_grade_mapping");
                            // The loop stops at the first grade above 10; otherwise grade ends at
                            // the last entry's value. Grades "9" then "11" stop at 11 and keep the
                            // course, while "9" then "10" leave 10 and drop it. An unparsable
                            // grade counts as 0.
                            for (int j = 0; j < gradeArray.length(); j++) {
                                grade = Utils.parseInt(gradeArray.getJSONObject(j).optString("grade"), 0);
                                if (grade > 10) break;
                            }
                        }
                    }

                    if (grade > 10) {
                        if (!courseIdList.contains(courseId)) {
                            courseIdList.add(courseId);
                            CourseData course = new CourseData();
                            course.setCourseId(courseId);
                            course.setCourseName(displayCourseName);
                            course.setCourseType(course_type);
                            course.setCourseFlow(model);
                            course.setCourseTags(courseTags);
                            course.setPaidCourse(productManager.isPaidForCourse(courseId));
                            courseList.add(course);
                        }
                    }

                }
                if (courseIdList.size() > 0) {
                    TextUtils.join(",", courseIdList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mData.setData(courseList);
        return mData;
    }

    private String getCourseTags(JSONObject jsonObject) {
        // Joins the ids of the course_tag array as "#id#" separated by commas: ids 31 and 14 give
        // "#31#,#14#". The surrounding # signs let callers test contains("#31#") without matching
        // "#131#". A missing array or a non-object entry ends with the tags read so far, or ""
        // when there are none.
        String tag = "";
        try {
            JSONArray tagArray = jsonObject.getJSONArray("course_tag");
            for (int j = 0; j < tagArray.length(); j++) {
                JSONObject tagObject = tagArray.getJSONObject(j);
                if (j == 0) {
                    tag = tag + "#" + tagObject.optString("id") + "#";
                } else {
                    tag = tag + ",#" + tagObject.optString("id") + "#";
                }
            }
        } catch (Exception e) {
        }
        return tag;
    }

    private AppData parsePurchaseProductCourseIds(String response) {
        // Collects the comma-separated distinct_course_ids of every product into one list without
        // repeats, in first-seen order: "12,15" then "15,20" give [12, 15, 20]. Parts are not
        // trimmed, so "12, 15" yields " 15" as a separate id. A non-200 answer still returns an
        // empty list, while a JSONException leaves the data unset.
        AppData mData = new AppData();
        try {
            List<String> courseIdList = new ArrayList<>();
            JSONObject jResponseObj = new JSONObject(response);
            if (jResponseObj.has("status_code") && jResponseObj.getInt("status_code") == 200 && jResponseObj.has("data")) {
                JSONObject jDataObj = jResponseObj.getJSONObject("data");
                if (jDataObj.has("products") && jDataObj.get("products") instanceof JSONArray) {
                    JSONArray jOrdersArray = jDataObj.getJSONArray("products");
                    for (int i = 0; i < jOrdersArray.length(); i++) {
                        JSONObject jObject = jOrdersArray.getJSONObject(i);
                        String courseIds = jObject.optString("distinct_course_ids");
                        // optString returns "null" for a JSON null, so both that text and "" mean
                        // there are no ids.
                        if (!courseIds.equals("") && !courseIds.equals("null")) {
                            List<String> myList = new ArrayList<String>(Arrays.asList(courseIds.split(",")));
                            for (int j = 0; j < myList.size(); j++) {
                                if (!courseIdList.contains(myList.get(j)))
                                    courseIdList.add(myList.get(j));
                            }
                        }
                    }
                }
            }
            mData.setData(courseIdList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mData;
    }

    private AppData getProductPurchaseList(String response) {
        // Handles status_code 200 with a non-empty data.orders array. The raw array becomes the
        // returned data, while each order is turned into a ProductInfo and a PurchaseDetailData.
        // These are persisted, and stored MicroProducts whose id matches a purchase take its
        // dates, ids and purchased state. Any exception, including a date shorter than ten
        // characters, is caught by the outer block, which then also skips the tracking call at the
        // end.
        AppData mData = new AppData();
        List<ProductInfo> freeProduct = new ArrayList<>();
        try {
            JSONObject jResponseObj = new JSONObject(response);

            if (jResponseObj.has("status_code") && jResponseObj.getInt("status_code") == 200 && jResponseObj.has("data")) {
                JSONObject jDataObj = jResponseObj.getJSONObject("data");
                if (jDataObj.has("orders") && jDataObj.get("orders") instanceof JSONArray) {
                    JSONArray jOrdersArray = jDataObj.getJSONArray("orders");
                    if (jOrdersArray.length() > 0) {
                        // The caller receives the raw orders array, not the ProductInfo list built
                        // below.
                        mData.setData(jOrdersArray);
                        ProductInfo info;
                        List<PurchaseDetailData> purchaseDetailList = new ArrayList<>();
                        PurchaseDetailData purchaseDetailData;
                        for (int i = 0; i < jOrdersArray.length(); i++) {
                            JSONObject jObject = jOrdersArray.getJSONObject(i);
                            info = new ProductInfo();
                            // Product, user, curriculum and grade ids fall back to -1 when missing
                            // or unparsable; the order detail id falls back to 0.
                            info.setProductId(Utils.parseInt(jObject.optString("product_id"), -1));
                            info.setProductName(Utils.parseString(jObject.optString("product_name", "N/A")));
                            info.setUserId(Utils.parseInt(jObject.optString("user_id"), -1));
                            info.setCurriculumId(Utils.parseInt(jObject.optString("product_curriculum"), -1));
                            info.setGradeId(Utils.parseInt(jObject.optString("grade_id"), -1));
                            // substring(0, 10) keeps the leading yyyy-MM-dd part of the timestamp,
                            // while the purchase rows below keep the full string.
                            info.setStartDate(jObject.optString("product_start_date").substring(0, 10));
                            info.setEndDate(jObject.optString("product_end_date").substring(0, 10));
                            info.setUpgraded(jObject.optString("is_upgraded").equals("1"));
                            info.setAssociated_order_detail_id(Utils.parseInt(jObject.optString("order_details_id"), 0));
                            info.setProductDescription(jObject.optString("product_description"));
                            info.setUpgradableProductList(jObject.optString("upgradable_products"));
                            // Either "0" or an empty string means there is no upgrade path; any
                            // other value marks the product as upgradable.
                            if (info.getUpgradableProductList().equals("0") || info.getUpgradableProductList().equals(""))
                                info.setUpgradableProductAvailable(false);
                            else
                                info.setUpgradableProductAvailable(true);

                            JSONArray tagJsonArray = jObject.optJSONArray("tags");
                            String tagArray = getProductTags(tagJsonArray);
                            // A null result means the order had no tags array, and the field is
                            // left as it was.
                            if (tagArray != null) {
                                info.setProductTags(tagArray);
                            }

                            JSONArray productJsonArray = jObject.optJSONArray("course_ids");
                            String courseIdArray = getProductCourseIds(productJsonArray);
                            if (courseIdArray != null) {
                                info.setCourseIds(courseIdArray);
                            }
                            // Reuses the stored row for the same product, grade, board and
                            // logged-in user, so fields this loop doesn't set are kept; otherwise
                            // a fresh row is filled.
                            purchaseDetailData = checkExistingProduct(info.getProductId(), info.getGradeId(), info.getCurriculumId());
                            purchaseDetailData.setProductId(info.getProductId());
                            purchaseDetailData.setGradeId(info.getGradeId());
                            purchaseDetailData.setBoardId(info.getCurriculumId());
                            purchaseDetailData.setProductTags(info.getProductTags());
                            purchaseDetailData.setCourseIds(info.getCourseIds());
                            purchaseDetailData.setStartDate(jObject.optString("product_start_date"));
                            purchaseDetailData.setEndDate(jObject.optString("product_end_date"));
                            int productCategory = jObject.optInt("device_type");
                            purchaseDetailData.setUserId(QuavodorApplication.getInstance().getLoggedInUserId());
                            purchaseDetailData.setProductCategory(productCategory);
                            purchaseDetailList.add(purchaseDetailData);
                           freeProduct.add(info);
                        }

                        new AccountManager().persistProductInfo(freeProduct);
                        if (purchaseDetailList.size() > 0) {
                            new ProductManager().persistProductPurchaseDetail(purchaseDetailList);
                        }
                        if (purchaseDetailList.size() > 0) {
                            PurchaseManager manager = new PurchaseManager();
                            // Each stored micro product takes the first purchase with the same
                            // product id, compared as ints.
                            List<MicroProduct> productList = manager.getProductList();
                            if(productList!=null) {
                                for (MicroProduct microProduct : productList) {
                                    for (int i = 0; i < purchaseDetailList.size(); i++) {
                                        PurchaseDetailData item = purchaseDetailList.get(i);
                                        if (microProduct.getProductId() == item.getProductId()) {
                                            // The yyyy-MM-dd pattern parses only the leading date
                                            // of the stored timestamps. A parse failure leaves
                                            // that value at 0 milliseconds.
                                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                            long startDateMillis = 0, endDateMillis = 0;
                                            try {
                                                Date startDate = df.parse(item.getStartDate());
                                                startDateMillis = startDate.getTime();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                Date endDate = df.parse(item.getEndDate());
                                                endDateMillis = endDate.getTime();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            long currentTime = System.currentTimeMillis();
                                            // A product counts as purchased only while the current
                                            // time is before the end date, so an end date that
                                            // failed to parse (0) gives 0.
                                            microProduct.setIsPurchased(currentTime < endDateMillis ? 1 : 0);
                                            microProduct.setUserId(item.getUserId());
                                            microProduct.setGradeId(item.getGradeId());
                                            microProduct.setBoardId(item.getBoardId());
                                            microProduct.setCourseIds(item.getCourseIds());
                                            microProduct.setCategoryId(item.getProductCategory());
                                            microProduct.setStartDateTimeStamp(startDateMillis);
                                            microProduct.setEndDateTimeStamp(endDateMillis);
                                            // only the first matching purchase is applied to a product
                                            break;
                                        }
                                    }
                                }
                            }
                            // The list is written back whenever any purchase row exists, whether
                            // or not a product matched.
                            new PurchaseManager().updateMicroProductsList(productList);
                        }
                    }
                }
            }
            // Runs after every parse that didn't throw, with an empty list when there were no
            // orders.
            Utils.sendProductsWebEngageTracking(freeProduct);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mData;
    }

    private String getProductCourseIds(JSONArray productJsonArray) {
        // Returns null when the order has no course_ids array, so the caller leaves the field
        // unchanged; otherwise it returns the ids wrapped as "#id#" and joined by commas. The
        // HashSet drops repeats and does not keep order: ["5", "9", "5"] gives "#5#" and "#9#" in
        // an unspecified order. An empty array gives "".
        String courseIdArray = null;
        if (productJsonArray != null) {
            int len = productJsonArray.length();
            Set<String> list = new HashSet<String>();
            for (int i = 0; i < len; i++) {
                try {
                    String courseId = productJsonArray.getString(i);
                    if (courseId != null)
                        list.add("#" + courseId + "#");
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
            courseIdArray = TextUtils.join(",", list);
        }
        return courseIdArray;
    }

    private String getProductTags(JSONArray tagJsonArray) {
        // Applies the same wrapping, de-duplication and joining as getProductCourseIds to the tags
        // array.
        String tagArray = null;
        if (tagJsonArray != null) {
            int len = tagJsonArray.length();
            Set<String> list = new HashSet<String>();
            for (int i = 0; i < len; i++) {
                try {
                    String tag = tagJsonArray.getString(i);
                    if (tag != null)
                        list.add("#" + tag + "#");
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
            tagArray = TextUtils.join(",", list);
        }
        return tagArray;
    }

    private void setProductAccessInfo(JSONArray jOrdersArray) {
        // Builds one ProductAccessData per entry of each order's "access" array. Product, user and
        // grade ids come from the order; course, curriculum, subject and is_live come from the
        // entry. Each value is 0 when missing.
        int productId = 0;
        int userId = 0;
        int gradeId = 0;
        int boardId = 0;
        int subjectId = 0;
        int courseId = 0;
        int isLive = 0;
        int isSubscriber = 0;
        ArrayList<ProductAccessData> productAccessList = new ArrayList<>();
        ProductAccessData productAccessData;
        try {
            for (int i = 0; i < jOrdersArray.length(); i++) {
                JSONObject jObject = jOrdersArray.getJSONObject(i);
                productId = jObject.optInt("product_id");
                userId = jObject.optInt("user_id");
                gradeId = jObject.optInt("grade_id");
                // An order without an access array adds no rows and leaves isSubscriber as it was.
                if (jObject.has("access") && jObject.get("access") instanceof JSONArray) {
                    JSONArray jSubjectArray = jObject.getJSONArray("access");
                    // isSubscriber becomes 1 at the first order with a non-empty access array and
                    // is not reset afterwards, so one such order marks the user as a subscriber.
                    if (isSubscriber == 0) {
                        isSubscriber = jSubjectArray.length() > 0 ? 1 : 0;
                    }
                    for (int j = 0; j < jSubjectArray.length(); j++) {

                        JSONObject jSubject = jSubjectArray.getJSONObject(j);
                        courseId = jSubject.optInt("course_id");
                        boardId = jSubject.optInt("curriculum_id");
                        subjectId = jSubject.optInt("subject_id");
                        isLive = jSubject.optInt("is_live");
                        productAccessData = new ProductAccessData();
                        productAccessData.setProductId(productId);
                        productAccessData.setUserId(userId);
                        productAccessData.setBoardId(boardId);
                        productAccessData.setGradeId(gradeId);
                        productAccessData.setCourseId(courseId);
                        productAccessData.setSubjectId(subjectId);
                        productAccessData.setIsLive(isLive);
                        productAccessList.add(productAccessData);
                    }

                }
            }

            // Only raises the stored profile's subscription status to 1; nothing in this method
            // lowers it.
            if (isSubscriber != 0) {
                NewProfileData data = QuavodorApplication.getInstance().getNewProfileData();
                if (data != null) {
                    data.setSubscriptionStatus(1);
                    new AuthManager().updateUserProfile(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so rows built before an exception are still persisted.
        if (!productAccessList.isEmpty())
            new ProductManager().persistProductAccessDetail(productAccessList);
    }

    private AppData parsePurchaseOrderSearch(String response) {
        // Access rows are written for any status-200 body with an orders array, even an empty one.
        // The orders array becomes the data only when it has entries.
        AppData mData = new AppData();
        try {
            JSONObject jResponseObj = new JSONObject(response);
            if (jResponseObj.has("status_code") && jResponseObj.getInt("status_code") == 200 && jResponseObj.has("data")) {
                JSONObject jDataObj = jResponseObj.getJSONObject("data");
                if (jDataObj.has("orders") && jDataObj.get("orders") instanceof JSONArray) {
                    JSONArray jOrdersArray = jDataObj.getJSONArray("orders");
                    setProductAccessInfo(jOrdersArray);
                    if (jOrdersArray.length() > 0) {
                        mData.setData(jOrdersArray);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mData;
    }


    private void handleFailure(JSONObject jresponseObj, AppData appData) throws JSONException {
        // Copies the error object's code and message. A missing error object, code or message
        // throws JSONException to the caller.
        JSONObject jError = jresponseObj.getJSONObject("error");
        int errorCode = jError.getInt("code");
        appData.setErrorMessage(jError.getString("message"));
        appData.setErrorCode(errorCode);
    }

    private AppData parsePinCodeValidation(String response) throws JSONException {
        // getInt throws when status is missing. Any status other than 1 gives error code 2 with a
        // fixed message instead of reading the body's error.
        AppData mData = new AppData();
        JSONObject jResponseObj = new JSONObject(response);
        if (jResponseObj.getInt("status") == 1) {
            JSONObject data = jResponseObj.getJSONObject("data");
            // getBoolean requires is_valid; a missing or non-boolean value throws to the caller.
            mData.setData(data.getBoolean("is_valid"));
        } else {
            mData.setErrorCode(2);
            mData.setErrorMessage("Something went wrong at parsing end");
        }
        return mData;
    }

    private AppData parseCurrentCountryResponse(String response) throws JSONException {
        // Returns the CountryData itself. On status 1 every field is required; otherwise the error
        // object with code and message is required. A missing key throws to the caller.
        CountryData data = new CountryData();
        JSONObject jResponseObj = new JSONObject(response);
        if (jResponseObj.getInt("status") == 1) {
            JSONObject jsonData = jResponseObj.getJSONObject("data");
            data.setIpAddress(jsonData.getString("ip"));
            data.setCountryId(jsonData.getString("country_id"));
            data.setCountryName(jsonData.getString("country_name"));
            data.setCountryCode(jsonData.getString("country_code"));
            data.setIsActive(jsonData.getString("is_active"));
            data.setGeoIpId(jsonData.getString("geoip_id"));

        } else {
            JSONObject jError = jResponseObj.getJSONObject("error");
            data.setErrorMessage(jError.getString("message"));
            data.setErrorCode(jError.getInt("code"));
        }
        return data;

    }

    private AppData parseAndSaveSubjectApiData(String response, boolean isOffline) {

       UrlResolver resolver = new UrlResolver();
       // Parses the online subject layout. Each subject in "data" needs id, name, flow and a
       // curriculum_grade_textbooks array, whose textbooks go to parseAndSaveSubjectApiTextBook.
       // The returned list is subjectDataList as that helper fills it, not one entry per response
       // subject.
       AppData mAppData = new AppData();

        try {

            // The four lists are replaced at the start, so each response is persisted on its own.
            textBookList = new ArrayList<TextbookData>();
            subjectCourseMapList = new ArrayList<SubjectCourseMap>();
            textbookCourseMapList = new ArrayList<TextbookCourseMap>();
            subjectDataList = new ArrayList<SubjectData>();

            // subjects to hide
            Integer[] subjectIds = { 15, 19, 20, 21, 24, 25, 26, 28, 30, 31, 33,38,39,51 };
            // Subjects whose id is in this list are skipped entirely. This list has two ids, 39
            // and 51, that the offline layouts' lists lack.
            List<Integer> excludeList = Arrays.asList(subjectIds);

            JSONObject jresponseObj = new JSONObject(response);

            // getString turns a numeric 1 into "1" as well, so both "1" and 1 pass. Any other
            // status returns an empty AppData without an error.
            if (jresponseObj.has("status")
                    && jresponseObj.getString("status")
                            .equalsIgnoreCase("1")) {

                JSONArray jSubjectArray = jresponseObj.getJSONArray("data");

                for (int i = 0; i < jSubjectArray.length(); i++) {
                    SubjectData mSubjectData;
                    JSONObject jSubjectObj = jSubjectArray.getJSONObject(i);
                    // Each subject has its own try, so a subject missing a required key is skipped
                    // while the others are still parsed and persisted.
                    try {
                        int subjectId = jSubjectObj.getInt("id");
                        if (!(excludeList.contains(subjectId))) {


                            mSubjectData = new SubjectData();
                            mSubjectData.setSubjectId(subjectId);
                            mSubjectData.setName(jSubjectObj.getString("name"));
                            // flow, like id and name, is required; a missing one skips this
                            // subject through the catch below.
                            mSubjectData.setSubjectFlow(jSubjectObj.getInt("flow"));
                            mSubjectData.setHideInAskAns(jSubjectObj
                                    .optInt("hideInFeature"));
                            mSubjectData.setChapterCount(jSubjectObj.optInt("chapterCount"));

                            JSONArray textBookArray = jSubjectObj
                                    .getJSONArray("curriculum_grade_textbooks");
                            parseAndSaveSubjectApiTextBook(textBookArray, mSubjectData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Search results are returned without touching the stored subjects.
                if(!passedFromSearch) {
                    AccountManager accountManager = new AccountManager();
                    accountManager.persistSubjectData(subjectDataList, textBookList,
                            subjectCourseMapList, textbookCourseMapList, context, isOffline);
                }
                mAppData.setData(subjectDataList);
            }

        } catch (Exception e) {

            e.printStackTrace();

            // Only errors outside the per-subject try, such as a body that isn't JSON, reach here.
            // They give error code 0 with a generic message.
            mAppData.setErrorCode(0);
            mAppData
                    .setErrorMessage("Sorry! Something went wrong. Please try again later.");
        }

        return mAppData;
    }

    /**
     * Parse And Save TextBook Data from SubjectAPI.
     * 
     * @param jTextbookArray
     * @param mSubjectData
     */
    public void parseAndSaveSubjectApiTextBook(JSONArray jTextbookArray,
            SubjectData mSubjectData) {

        // Relies on parseAndSaveSubjectApiData having created textBookList, subjectDataList and
        // the two map lists, and on a non-null profile from the application. Each textbook has its
        // own try, so one bad entry is skipped and the rest continue.
        UrlResolver resolver = new UrlResolver();
        List<TextbookData> passedTexbookDataList = new ArrayList<TextbookData>();

        NewProfileData mProfileData = QuavodorApplication.getInstance()
                .getNewProfileData();
        for (int i = 0; i < jTextbookArray.length(); i++) {
            TextbookData mTextbookData;
            try {
                mTextbookData = new TextbookData();
                JSONObject jTextbookObj = jTextbookArray.getJSONObject(i);
                jTextbookObj.optInt("textbookId");
                mTextbookData.setTextbookId(jTextbookObj.optInt("textbookId"));
                mTextbookData.setName(jTextbookObj.optString("name"));
                mTextbookData.setCourseId(jTextbookObj.optInt("courseId"));
                mTextbookData.setTitle(jTextbookObj.optString("title"));
                mTextbookData.setFlow(jTextbookObj.optInt("flow"));
                mTextbookData.setSubjectId(mSubjectData.getSubjectId());
                mTextbookData.setCurriculunId(Utils.parseInt(
                        jTextbookObj.optString("curriculum_id"), 0));
                mTextbookData.setGradeId(jTextbookObj.optInt("grade_id"));
                mTextbookData.setHideInAskAns(jTextbookObj
                        .optInt("hideInFeature"));

                // Access is granted to all textbooks when the user is a valid offline user, and to
                // none otherwise.
                mTextbookData.setHasAccess(0);
                if (OfflineUtils.isValidOfflineUser) {
                    mTextbookData.setHasAccess(1);
                }
                mTextbookData.setFileName(jTextbookObj.optString("fileName"));

                // A non-blank file name is prefixed with CommonConstants.MN_DOMAIN_NAME; a blank
                // one is kept as is.
                if (mTextbookData.getFileName() != null
                        && !mTextbookData.getFileName().trim().equals("")) {
                    mTextbookData.setFileName(CommonConstants.MN_DOMAIN_NAME
                            + mTextbookData.getFileName());
                }

                mTextbookData.setHasBoardTest(jTextbookObj
                        .optInt("hasBoardTest"));
                mTextbookData.setUserCurriculunId(mProfileData.getBoardId());
                mTextbookData.setUserGradeId(mProfileData.getGradeId());

                // Each subject flag is reset and then set from this textbook alone. So while this
                // textbook's course maps are handled below, mSubjectData carries exactly this
                // textbook's flags.
                mSubjectData.setHasBoardPaper(0);
                if (mTextbookData.getHasBoardTest() == 1) {
                    mSubjectData.setHasBoardPaper(1);
                }

                mTextbookData.setHasCurr(jTextbookObj.optInt("hasCurr"));
                mSubjectData.setHasNcertSolution(false);
                if (mTextbookData.getHasCurr() == 1) {
                    mSubjectData.setHasNcertSolution(true);
                }

                mTextbookData.setHasLp(jTextbookObj.optInt("hasLp"));
                mSubjectData.setHasStudyMaterial(false);
                if (mTextbookData.getHasLp() == 1) {
                    mSubjectData.setHasStudyMaterial(true);
                }

                mTextbookData.setHasRevisionNotes(jTextbookObj
                        .optInt("hasRevisionNotes"));
                mSubjectData.setHasRevisionNotes(false);
                if (mTextbookData.getHasRevisionNotes() == 1) {
                    mSubjectData.setHasRevisionNotes(true);
                }

                mTextbookData.setHasTextbookSolution(jTextbookObj
                        .optInt("hasTextbookSolution"));
                mSubjectData.setHasTextBookSolutions(0);
                // Both 1 and 2 count as having textbook solutions.
                if (mTextbookData.getHasTextbookSolution() == 1
                        || mTextbookData.getHasTextbookSolution() == 2) {
                    mSubjectData.setHasTextBookSolutions(1);
                }

                mTextbookData.setHasFat(jTextbookObj.optInt("hasFat"));

                mTextbookData.setHasLiveTestSeries(jTextbookObj
                        .optInt("hasLiveTestSeries"));

                mSubjectData.setHasLiveTestSeries(0);
                if (mTextbookData.getHasLiveTestSeries() == 1) {
                    mSubjectData.setHasLiveTestSeries(1);
                }

                mTextbookData.setHasTestGenerator(jTextbookObj
                        .optInt("hasTestGenerator"));
                mSubjectData.setHasTestGenerator(0);
                if (mTextbookData.getHasTestGenerator() == 1) {
                    mSubjectData.setHasTestGenerator(1);
                }

                mTextbookData.setHasModelTest(jTextbookObj
                        .optInt("hasModelTest"));
                mSubjectData.setHasModelTest(0);
                if (mTextbookData.getHasModelTest() == 1) {
                    mSubjectData.setHasModelTest(1);
                }

                mTextbookData.setHasChapterTest(jTextbookObj
                        .optInt("hasChapterTest"));
                mSubjectData.setHasChapterTest(0);
                if (mTextbookData.getHasChapterTest() == 1) {
                    mSubjectData.setHasChapterTest(1);
                }

                mTextbookData.setHasPracticeQues(Utils.parseInt(
                        jTextbookObj.optString("hasPracticeQuestions"), 0));

                mTextbookData.setHasOnlineTuition(jTextbookObj
                        .optInt("hasOnlineTuition"));
                mSubjectData.setHasOnlineTuition(0);
                if (mTextbookData.getHasOnlineTuition() == 1) {
                    mSubjectData.setHasOnlineTuition(1);
                }

                List<TextbookCourseMap> courseMapList = new ArrayList<TextbookCourseMap>();
                // A textbook without "map" adds no course rows and, outside search mode, no
                // subject entry either.
                if (jTextbookObj.has("map")) {
                    JSONArray jCourseMapArray = jTextbookObj
                            .getJSONArray("map");
                    for (int j = 0; j < jCourseMapArray.length(); j++) {
                        // The key joins subject and course ids with "-"; subject 7 and course 112
                        // give "7-112".
                        String courseSubject = mSubjectData.getSubjectId() + "-"
                                + jCourseMapArray.getJSONObject(j).getInt("course_id");
                        TextbookCourseMap courseMapObj = new TextbookCourseMap();
                        courseMapObj.setTextbookId(mTextbookData.getTextbookId());
                        courseMapObj.setCourseId(jCourseMapArray
                                .getJSONObject(j).getInt("course_id"));
                        // The subject's course id follows the current map entry, so a subject copy
                        // made below carries that course.
                        mSubjectData.setCourseId(jCourseMapArray
                                .getJSONObject(j).getInt("course_id"));
                        SubjectCourseMap subjectCourseMap = new SubjectCourseMap();
                        subjectCourseMap.setSubjectId(mSubjectData.getSubjectId());
                        subjectCourseMap.setCourseId(jCourseMapArray
                                .getJSONObject(j).getInt("course_id"));
                        textbookCourseMapList.add(courseMapObj);
                        subjectCourseMapList.add(subjectCourseMap);

                        // An existing entry for this subject and course takes each flag from the
                        // current textbook only while its own flag is 0 or false, so flags combine
                        // as an OR across textbooks. Textbook A with hasModelTest 0 and textbook B
                        // with 1 leave the entry at 1.
                        if (courseSubjectId.containsKey(courseSubject) && !subjectDataList.isEmpty()) {
                            try {
                                if (subjectDataList.get(courseSubjectId.get(courseSubject)).getHasChapterTest() == 0)
                                    subjectDataList.get(courseSubjectId.get(courseSubject)).setHasChapterTest(mSubjectData.getHasChapterTest());
                                if (subjectDataList.get(courseSubjectId.get(courseSubject)).getHasModelTest() == 0)
                                    subjectDataList.get(courseSubjectId.get(courseSubject)).setHasModelTest(mSubjectData.getHasModelTest());
                                if (subjectDataList.get(courseSubjectId.get(courseSubject)).getHasTestGenerator() == 0)
                                    subjectDataList.get(courseSubjectId.get(courseSubject)).setHasTestGenerator(mSubjectData.getHasTestGenerator());
                                if (subjectDataList.get(courseSubjectId.get(courseSubject)).getHasLiveTestSeries() == 0)
                                    subjectDataList.get(courseSubjectId.get(courseSubject)).setHasLiveTestSeries(mSubjectData.getHasLiveTestSeries());
                                if (subjectDataList.get(courseSubjectId.get(courseSubject)).getHasBoardPaper() == 0)
                                    subjectDataList.get(courseSubjectId.get(courseSubject)).setHasBoardPaper(mSubjectData.getHasBoardPaper());
                                if (subjectDataList.get(courseSubjectId.get(courseSubject)).getHasTextBookSolutions() == 0)
                                    subjectDataList.get(courseSubjectId.get(courseSubject)).setHasTextBookSolutions(mSubjectData.getHasTextBookSolutions());
                                if (subjectDataList.get(courseSubjectId.get(courseSubject)).getHasOnlineTuition() == 0)
                                    subjectDataList.get(courseSubjectId.get(courseSubject)).setHasOnlineTuition(mSubjectData.getHasOnlineTuition());
                                if (!subjectDataList.get(courseSubjectId.get(courseSubject)).isHasRevisionNotes()) {
                                    subjectDataList.get(courseSubjectId.get(courseSubject)).setHasRevisionNotes(mSubjectData.isHasRevisionNotes());
                                }
                                if (!subjectDataList.get(courseSubjectId.get(courseSubject)).isHasStudyMaterial()) {
                                    subjectDataList.get(courseSubjectId.get(courseSubject)).setHasStudyMaterial(mSubjectData.isHasStudyMaterial());
                                }
                                if (!subjectDataList.get(courseSubjectId.get(courseSubject)).isHasNcertSolution()) {
                                    subjectDataList.get(courseSubjectId.get(courseSubject)).setHasNcertSolution(mSubjectData.isHasNcertSolution());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!passedFromSearch) {
                                SubjectData subjectData = new SubjectData();
                                subjectData.setSubjectId(mSubjectData.getSubjectId());
                                subjectData.setName(mSubjectData.getName());
                                subjectData.setSubjectFlow(mSubjectData.getSubjectFlow());
                                subjectData.setHideInAskAns(mSubjectData.getHideInAskAns());
                                subjectData.setHasChapterTest(mSubjectData.getHasChapterTest());
                                subjectData.setHasModelTest(mSubjectData.getHasModelTest());
                                subjectData.setHasTestGenerator(mSubjectData.getHasTestGenerator());
                                subjectData.setHasLiveTestSeries(mSubjectData.getHasLiveTestSeries());
                                subjectData.setHasOnlineTuition(mSubjectData.getHasOnlineTuition());
                                subjectData.setHasBoardPaper(mSubjectData.getHasBoardPaper());
                                subjectData.setHasTextBookSolutions(mSubjectData.getHasTextBookSolutions());
                                subjectData.setHasNcertSolution(mSubjectData.isHasNcertSolution());
                                subjectData.setHasStudyMaterial(mSubjectData.isHasStudyMaterial());
                                subjectData.setHasRevisionNotes(mSubjectData.isHasRevisionNotes());
                                subjectData.setCourseId(mSubjectData.getCourseId()) ;
                                subjectData.setChapterCount(mSubjectData.getChapterCount());
                                // The copy shares passedTexbookDataList, which later textbooks of
                                // this array are appended to. The entry therefore ends up listing
                                // the textbooks of this subject that parsed without error.
                                subjectData.setTextBookList(passedTexbookDataList);

                                // The index is taken before the add, so it is the new entry's
                                // position: with two entries present, the copy lands at index 2.
                                courseSubjectId.put(courseSubject,subjectDataList.size());
                                subjectDataList.add(subjectData);
                            }
                        }
                    }

                }
                mTextbookData.setChapterCount(Utils.parseInt(
                        jTextbookObj.optString("chapterCount"), 0));
                mTextbookData.setLpVideoCount(jTextbookObj
                        .optInt("lPVideoCount"));
                mTextbookData.setNcertVideoCount(jTextbookObj
                        .optInt("ncertVideoCount"));
                mTextbookData.setSolvedPaperVideoCount(jTextbookObj
                        .optInt("solvedPaperVideoCount"));
                mTextbookData.setLpCount(jTextbookObj.optInt("lpCount"));
                mTextbookData.setRevisionNotesCount(jTextbookObj
                        .optInt("revisionNotesCount"));
                mTextbookData.setChapterTestCount(jTextbookObj
                        .optInt("chapterTestCount"));
                mTextbookData.setSamplePaperCount(jTextbookObj
                        .optInt("samplePaperCount"));
                mTextbookData.setLiveTestSeriesCount(jTextbookObj
                        .optInt("liveTestSeriesCount"));

                textBookList.add(mTextbookData);
                passedTexbookDataList.add(mTextbookData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // In search mode the subject is added once, after all its textbooks, carrying the flags as
        // set by the last textbook read.
        subjectFlow++;
        if(passedFromSearch) {
            mSubjectData.setTextBookList(passedTexbookDataList);
            subjectDataList.add(mSubjectData);
        }

    }

    private AppData parseAndSaveChapterData(String response) {

        // Builds one ChapterData per chapter and textbookDetails entry, so a chapter listed under
        // two textbooks yields two ChapterData with the same chapter id, each with its own mapping
        // and download row. SLO rows are gathered again for each such pair. Results go to
        // persistChapterData and, when any exist, persistSloDetailsData.
        List<SloDetailsData> sloData = new ArrayList<>();
        ChapterSlosData chapterSlosData;
        ArrayList<ChapterSlosData> chapterSloList;
        NewProfileData profile = QuavodorApplication.getInstance().getNewProfileData();
        mappedChapter = new ArrayList<TextbookChapterMapping>();
        chapterList = new ArrayList<ChapterData>();
        chapterDownloadList = new ArrayList<ChapterDownloadStatusTable>();

        AppData mAppData = new AppData();

        try {

            JSONObject jresponseObj = new JSONObject(response);

            if (jresponseObj.has("status")
                    && jresponseObj.getString("status")
                            .equalsIgnoreCase("1")) {

                JSONArray jChapterArray = jresponseObj.getJSONArray("data");

                for (int i = 0; i < jChapterArray.length(); i++) {
                    JSONObject jsonObject = jChapterArray.getJSONObject(i);
                    JSONArray jTextbookArray = jsonObject.optJSONArray("textbookDetails");
                    JSONArray jsloArray = jsonObject.optJSONArray("slo");

                    MLog.e(TAG, "ChapterArray" + jTextbookArray);

                    // A chapter without textbookDetails gives a null array here. The resulting
                    // NullPointerException is caught below, and the whole response ends with the
                    // generic error.
                    for (int j = 0; j < jTextbookArray.length(); j++) {

                        ChapterDownloadStatusTable mChpDownTable = new ChapterDownloadStatusTable();
                        TextbookChapterMapping mTextbookChapterMapping = new TextbookChapterMapping();
                        int textbookId = 0;
                            if(jTextbookArray.getJSONObject(j) != null) {
                                // optInt gives 0 when the entry lacks textbookId, and that 0 is
                                // then used for the mapping and download rows.
                                textbookId = jTextbookArray.getJSONObject(j).optInt("textbookId");
                            }


                        ChapterData mChapterData = new ChapterData();
                        chapterSloList = new ArrayList<>();
                        JSONArray jSloArr = jsonObject.optJSONArray("slo");
                        int noOfVideo = 0;
                        if(jSloArr != null) {
                            // The video count sums noOfVideo over the chapter's slo entries;
                            // entries with 3 and 4 give 7.
                            for (int index = 0; index < jSloArr.length(); index++) {
                                JSONObject jsloChild = jSloArr.getJSONObject(index);
                                noOfVideo += jsloChild.optInt("noOfVideo");
                            }
                        }
                        mChapterData.setVideoCount(noOfVideo);
                        mChapterData.setChapterName(jsonObject.optString("name"));
                        mChapterData.setChapterNo(jsonObject.optInt("chapterNo"));

                        mChapterData.setChapterId(jsonObject.optInt("id"));
                        mChapterData.setHasRevisionNotes(jsonObject.optInt("hasRevisionNotes"));
                        mChapterData.setHasLp(jsonObject.optInt("hasLp"));
                        mChapterData.setHasCurr(jsonObject.optInt("hasCurr"));

                        mChapterData.setHasPuzzle(Utils.parseInt(
                                jsonObject.optString("hashtmlActivity"), 0));

                        // Without hasAccess and without a valid offline user, the method returns
                        // error code 3 at once. Every chapter parsed so far is discarded and
                        // nothing is persisted.
                        if (jsonObject.has("hasAccess")) {
                            mChapterData.setHasAccess(Utils.parseInt(
                                    jsonObject.getString("hasAccess"), 0));
                        } else if (!OfflineUtils.isValidOfflineUser) {
                            AppData appData = new AppData();
                            appData.setErrorCode(3);
                            appData.setErrorMessage("Session expired");
                            return appData;
                        } else {
                            mChapterData.setHasAccess(1);
                        }

                        mChapterData
                                .setHasBoardPaperQuestion(Utils.parseInt(
                                        jsonObject.optString("hasBoardPaperQuestion"), 0));
                        mChapterData
                                .setHasSolvedPaperQuestion(Utils.parseInt(
                                        jsonObject.optString("hasSolvedPaperQuestion"), 0));
                        mChapterData.setHasPracticeQues(jsonObject
                                .optInt("hasPracticeQues"));
                        mChapterData.setIsActive(jsonObject.optInt("isActive"));
                        mChapterData.setIsExtra(jsonObject.optInt("isExtra"));
                        mChapterData.setNoOfMCQTest(jsonObject.optInt("noOfMCQTest"));
                        mChapterData.setNoOfWrittenTest(jsonObject.optInt("noOfWrittenTest"));
                        mChapterData.setImageUrl(jsonObject.optString("fullImgUrl"));
                        mChapterData.setLiveTestSeriesCount(jsonObject.optInt("liveTestSeriesCount"));
                        mChapterData.setSamplePaperCount(jsonObject.optInt("samplePaperCount"));
                        mChapterData.setChapterTestCount(jsonObject.optInt("chapterTestCount"));
                        mChapterData.setRevisionNotesCount(jsonObject.optInt("revisionNotesCount"));
                        mChapterData.setLpCount(jsonObject.optInt("lpCount"));
                        mChapterData.setSolvedPaperVideoCount(jsonObject.optInt("solvedPaperVideoCount"));
                        mChapterData.setNcertVideoCount(jsonObject.optInt("ncertVideoCount"));
                        mChapterData.setLpVideoCount(jsonObject.optInt("lPVideoCount"));
                        mChapterData.setNumberOfLessons(jsonObject.optInt("noOfLessons", 0));

                        mChapterData.setChapterTextbookId(textbookId);
                        // Chapters read for a specific textbook listing carry that id as the
                        // listing id; with the -1 default it is not set.
                        if(mTextbookId > 0)
                            mChapterData.setListingTextbookId(mTextbookId);

                        // the chapter has a chapter test if its textbook entry has any MCQ or written test
                        if(jTextbookArray.getJSONObject(j).optInt("noOfMCQTest")+jTextbookArray.getJSONObject(j).optInt("noOfWrittenTest")>= 1){
                            mChapterData.setHasChapterTest(1);
                        }
                        else{
                            mChapterData.setHasChapterTest(0);
                        }


                        // chapterSloList is rebuilt for each textbook pair, so each ChapterData
                        // gets its own SLO list.
                        if(jsloArray != null && jsloArray.length() > 0) {
                            for (int k = 0; k < jsloArray.length(); k++) {

                                chapterSlosData = new ChapterSlosData();
                                chapterSlosData.setSloId(jsloArray.getJSONObject(k).optString("sloId"));
                                chapterSlosData.setSloTitle(jsloArray.getJSONObject(k).optString("title"));
                                chapterSlosData.setSloDefaultThumbnail(jsloArray.getJSONObject(k).optString("thumbnail"));
                                chapterSlosData.setHasPracticeQuestion(jsloArray.getJSONObject(k).optInt("hasPracticeQuestion"));
                                chapterSlosData.setHasWorksheet(jsloArray.getJSONObject(k).optInt("hasWorksheet"));
                                chapterSloList.add(chapterSlosData);


                                JSONObject mJObj = jsloArray.getJSONObject(k);
                                SloDetailsData data = new SloDetailsData();
                                data.setNoOfLogInQuestion(Utils.parseInt(mJObj.optString("noOfLogInQuestion"), 0));
                                data.setNoOfLoggedOutQuestion(Utils.parseInt(mJObj.optString("noOfLogedOutQuestion"), 0));
                                // Needs a non-null profile; the class id is the user's grade, not
                                // one read from the chapter.
                                data.setClassId(profile.getGradeId());
                                data.setChapterId(mChapterData.getChapterId());
                                data.setSloId(Utils.parseInt(mJObj.optString("sloId"), 0));
                                data.setName(mJObj.optString("title"));
                                data.setFlow(mJObj.optInt("flow"));
                                data.setSloDefaultThumbnail(mJObj.optString("thumbnail"));
                                data.setHasPracticeQuestion(mJObj.optInt("hasPracticeQuestion"));
                                data.setHasWorksheet(mJObj.optInt("hasWorksheet"));
                                sloData.add(data);

                            }

                            mChapterData.setChapterSloDetails(chapterSloList);
                        }

                        // The flow comes from the textbook entry, so the same chapter can have a
                        // different order in each textbook.
                        mChapterData.setFlow(jTextbookArray.getJSONObject(j).optInt("chapterFlow"));

                        MLog.e(TAG,
                                "textbook id" + textbookId);

                        mTextbookChapterMapping.setChapterId(mChapterData
                                .getChapterId());
                        mTextbookChapterMapping.setTextbookId(textbookId);

                            mappedChapter.add(mTextbookChapterMapping);
                            mChpDownTable.setTextbookId(textbookId);
                            mChpDownTable.setHasChapterDownloaded(1);
                            chapterDownloadList.add(mChpDownTable);

                        chapterList.add(mChapterData);
                    }
                }
                // Persisting happens only after the loop finishes; an exception above lands in the
                // catch with nothing stored.
                mAppData.setData(chapterList);
                AccountManager accountManager = new AccountManager();
                accountManager.persistChapterData(chapterList, chapterDownloadList,mappedChapter);
                if(sloData.size() > 0) {
                    accountManager.persistSloDetailsData(sloData);
                }
            }

        } 
        catch (Exception e) {

            e.printStackTrace();

            mAppData.setErrorCode(0);
            mAppData
                    .setErrorMessage("Sorry! Something went wrong. Please try again later.");

        }

        return mAppData;
    }

    private UserProfileData parsePostProfilePicResponse(String response)
            throws JSONException {
        // Only an error object is copied, so a successful upload returns an empty UserProfileData.
        JSONObject jresponseObj = new JSONObject(response);
        UserProfileData mData = new UserProfileData();

        if (jresponseObj.has("error")) {
            JSONObject jError = jresponseObj.getJSONObject("error");
            mData.setErrorCode(jError.getInt("code"));
            mData.setErrorMessage(jError.getString("message"));
        }
        return mData;
    }

    // **************************************************************************************************************
    // *************************************** Offline apis parsing
    // *******************************************************
    // **************************************************************************************************************
    private AppData parseAndSaveOfflineSubjectApiData(String response,
            boolean persistOfflineStatus) {
        // Parses the offline layout, where a subject carries "subjectid", "subject" and
        // "textbooks". A subject's flow is its index in the response array, counting excluded
        // subjects, so flows can skip numbers; every course id is -1. The whole loop sits in one
        // try, so one subject missing a required key aborts the response and nothing is persisted.
        MLog.d(TAG, "parsing offline data::::::::::::");

        AppData mAppData = new AppData();
        try {

            textBookList = new ArrayList<TextbookData>();
            subjectCourseMapList = new ArrayList<SubjectCourseMap>();
            textbookCourseMapList = new ArrayList<TextbookCourseMap>();
            List<SubjectData> passedSubjectDataList = new ArrayList<SubjectData>();

            // subjects to hide
            Integer[] subjectIds = {15, 19, 20, 21, 24, 25, 26, 28, 30, 31, 33, 38};
            List<Integer> excludeList = Arrays.asList(subjectIds);

            JSONObject jresponseObj = new JSONObject(response);

            if (jresponseObj.has("status")
                    && jresponseObj.getString("status")
                    .equalsIgnoreCase("1")) {

                JSONArray jSubjectArray = jresponseObj.getJSONArray("data");
                long starttime = System.currentTimeMillis();
                for (int i = 0; i < jSubjectArray.length(); i++) {
                    SubjectData mSubjectData;
                    JSONObject jSubjectObj = jSubjectArray.getJSONObject(i);
                    // getInt throws for a missing subjectid, which aborts the whole response
                    // because the try wraps the loop.
                    int subjectId = jSubjectObj.getInt("subjectid");
                    if (!(excludeList.contains(subjectId))) {
                        mSubjectData = new SubjectData();
                        mSubjectData.setSubjectId(subjectId);
                        mSubjectData.setName(jSubjectObj.getString("subject"));
                        mSubjectData.setHideInAskAns(jSubjectObj
                                .optInt("hideInFeature"));
                        mSubjectData.setSubjectFlow(i);
                        mSubjectData.setCourseId(-1);

                        mSubjectData
                                .setChapterCount(jSubjectObj
                                        .optInt("chapterCount"));

                        JSONArray textBookArray = jSubjectObj
                                .getJSONArray("textbooks");
                        parseAndSaveofflineSubjectApiTextBook(textBookArray,
                                mSubjectData);
                        passedSubjectDataList.add(mSubjectData);
                    }
                }
                if (!passedFromSearch) {
                    new AccountManager().persistSubjectData(
                            passedSubjectDataList, textBookList,
                            subjectCourseMapList, textbookCourseMapList,
                            context, persistOfflineStatus);
                }
                // Elapsed time is logged in whole seconds, so runs under one second show 0.
                MLog.d(TAG,
                        "timetaken in parsing and insertion offline data::::::::::::"
                                + ((System.currentTimeMillis() - starttime) / 1000));

                // The returned list holds the kept subjects in response order and is separate from
                // subjectDataList, which the helper also fills.
                mAppData.setData(passedSubjectDataList);
            }

        } catch (Exception e) {

            e.printStackTrace();

            mAppData.setErrorCode(0);
            mAppData
                    .setErrorMessage("Sorry! Something went wrong. Please try again later.");
        }

        return mAppData;
    }

    /**
     * Fills in the textbooks of one offline subject. Subject flags are only raised, not reset, so
     * a flag is set when any textbook has it; only hasTextbookSolution 1 counts. gradeId is
     * required: a textbook without it throws, the remaining textbooks are skipped, and the subject
     * is not added to subjectDataList, though the caller still returns it.
     */
    private void parseAndSaveofflineSubjectApiTextBook(
            JSONArray jTextbookArray, SubjectData mSubjectData) {

        UrlResolver resolver = new UrlResolver();

        // Created here when null, because only the online parser creates it.
        if (subjectDataList == null) {
            subjectDataList = new ArrayList<>();
        }
        List<TextbookData> passedTexbookData = new ArrayList<TextbookData>();

        NewProfileData mProfileData = QuavodorApplication.getInstance()
                .getNewProfileData();
        try {
            List<SubjectCourseMap> courseMapList = new ArrayList<SubjectCourseMap>();
            for (int i = 0; i < jTextbookArray.length(); i++) {
                TextbookData mTextbookData = new TextbookData();
                JSONObject jTextbookObj = jTextbookArray.getJSONObject(i);
                mTextbookData.setTextbookId(jTextbookObj
                        .optInt("textbook_id"));
                mTextbookData.setName(jTextbookObj.optString("name"));
                mTextbookData.setTitle(jTextbookObj.optString("title"));
                mTextbookData.setFlow(jTextbookObj.optInt("flow"));
                mTextbookData.setCourseId(jTextbookObj.optInt("courseId"));
                mTextbookData.setSubjectId(mSubjectData.getSubjectId());
                mTextbookData.setCurriculunId(Utils.parseInt(
                        jTextbookObj.optString("curriculumId"), 0));
                mTextbookData.setGradeId(jTextbookObj.getInt("gradeId"));
                // Access follows OfflineUtils.isValidOfflineUser for all textbooks alike.
                if (OfflineUtils.isValidOfflineUser)
                    mTextbookData.setHasAccess(1);
                else
                    mTextbookData.setHasAccess(0);

                mTextbookData
                        .setHasBoardTest(jTextbookObj.optInt("hasBoardTest"));
                mTextbookData.setUserCurriculunId(mProfileData.getBoardId());
                mTextbookData.setUserGradeId(mProfileData.getGradeId());

                if (mTextbookData.getHasBoardTest() == 1) {
                    mSubjectData.setHasBoardPaper(1);
                }

                mTextbookData.setHasCurr(jTextbookObj.optInt("hasCurr"));
                if (mTextbookData.getHasCurr() == 1) {
                    mSubjectData.setHasNcertSolution(true);
                }

                mTextbookData.setHasLp(jTextbookObj.optInt("hasLp"));
                if (mTextbookData.getHasLp() == 1) {
                    mSubjectData.setHasStudyMaterial(true);
                }

                mTextbookData.setHasRevisionNotes(jTextbookObj
                        .optInt("hasRevisionNotes"));
                if (mTextbookData.getHasRevisionNotes() == 1) {
                    mSubjectData.setHasRevisionNotes(true);
                }

                mTextbookData.setHasTextbookSolution(jTextbookObj
                        .optInt("hasTextbookSolution"));

                if (mTextbookData.getHasTextbookSolution() == 1) {
                    mSubjectData.setHasTextBookSolutions(1);
                }

                mTextbookData.setHasFat(jTextbookObj.optInt("hasFat"));

                mTextbookData.setHasLiveTestSeries(jTextbookObj
                        .optInt("hasLiveTestSeries"));
                if (mTextbookData.getHasLiveTestSeries() == 1) {
                    mSubjectData.setHasLiveTestSeries(1);
                }

                mTextbookData.setHasTestGenerator(0);
                mTextbookData.setHasTestGenerator(jTextbookObj
                        .optInt("hasTestGenerator"));
                if (mTextbookData.getHasTestGenerator() == 1) {
                    mSubjectData.setHasTestGenerator(1);
                }

                mTextbookData.setHasModelTest(jTextbookObj
                        .optInt("hasModelTest"));
                if (mTextbookData.getHasModelTest() == 1) {
                    mSubjectData.setHasModelTest(1);
                }

                mTextbookData.setHasChapterTest(jTextbookObj
                        .optInt("hasChapterTest"));
                if (mTextbookData.getHasChapterTest() == 1) {
                    mSubjectData.setHasChapterTest(1);
                }

                mTextbookData.setHasPracticeQues(Utils.parseInt(
                        jTextbookObj.optString("hasPracticeQuestions"), 0));

                // Each textbook gets one textbook row and one subject row, both with course id -1,
                // since this layout carries no course map.
                List<TextbookCourseMap> courseMapListTextbook = new ArrayList<TextbookCourseMap>();
                TextbookCourseMap courseMapObj = new TextbookCourseMap();
                courseMapObj.setTextbookId(mTextbookData.getTextbookId());
                courseMapObj.setCourseId(-1);
                courseMapListTextbook.add(courseMapObj);
                SubjectCourseMap subjectCourseMap = new SubjectCourseMap();
                subjectCourseMap.setSubjectId(mSubjectData.getSubjectId());
                subjectCourseMap.setCourseId(-1);
                courseMapList.add(subjectCourseMap);
                textbookCourseMapList.add(courseMapObj);
                subjectCourseMapList.add(subjectCourseMap);
                mTextbookData.setCourseMapList(courseMapListTextbook);

                MLog.d(TAG,
                        "getting textbook Id" + mTextbookData.getTextbookId()
                                + "offline data");
                mTextbookData.setChapterCount(Utils.parseInt(
                        jTextbookObj.optString("chapterCount"), 0));
                mTextbookData.setLpVideoCount(jTextbookObj
                        .optInt("lPVideoCount"));
                mTextbookData.setNcertVideoCount(jTextbookObj
                        .optInt("ncertVideoCount"));
                mTextbookData.setSolvedPaperVideoCount(jTextbookObj
                        .optInt("solvedPaperVideoCount"));
                mTextbookData.setLpCount(jTextbookObj.optInt("lpCount"));
                mTextbookData.setRevisionNotesCount(jTextbookObj
                        .optInt("revisionNotesCount"));
                mTextbookData.setChapterTestCount(jTextbookObj
                        .optInt("chapterTestCount"));
                mTextbookData.setSamplePaperCount(jTextbookObj
                        .optInt("samplePaperCount"));
                mTextbookData.setLiveTestSeriesCount(jTextbookObj
                        .optInt("liveTestSeriesCount"));

                textBookList.add(mTextbookData);
                passedTexbookData.add(mTextbookData);
            }
            // The subject gets one subject-course row per textbook, so a subject with three
            // textbooks carries three rows with course id -1.
            mSubjectData.setCourseMapList(courseMapList);
            mSubjectData.setTextBookList(passedTexbookData);
            MLog.e(TAG, "Subject Flow"
                    + subjectFlow);
            MLog.e(TAG, "Subject Name"
                    + mSubjectData.getName());
            subjectFlow++;
            // Reached only when every textbook parsed; after an exception the subject stays out of
            // subjectDataList.
            subjectDataList.add(mSubjectData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AppData getJuniorPQStats(String response) throws JSONException {

        // An "error" key gives error code 0 with its text as the message and skips the body.
        // Otherwise, for status 1, each entry of data.subjectData becomes a JuniorPQSubjectStats.
        // The data stays unset when that array is missing or empty.
        AppData appData = new AppData();
        boolean isError = false;
        JSONObject jResponseObject = new JSONObject(response);
        if (jResponseObject.has("error")) {
            isError = true;
            appData.setErrorCode(0);
            appData.setErrorMessage(jResponseObject.optString("error", ""));
        }

        if (!isError) {
            if (jResponseObject.has("data")
                    && jResponseObject.has("status")
                    && jResponseObject.optInt("status") == 1) {
                JSONObject dataObj = jResponseObject.optJSONObject("data");
                if (dataObj.has("subjectData")) {
                    JSONArray subArray = dataObj.optJSONArray("subjectData");
                    if (subArray != null && subArray.length() > 0) {
                        JuniorPQSubjectStats data;
                        ArrayList<JuniorPQSubjectStats> passStatsData = new ArrayList<JuniorPQSubjectStats>();
                        for (int i = 0; i < subArray.length(); i++) {
                            data = new JuniorPQSubjectStats();
                            JSONObject obj = subArray.getJSONObject(i);
                            data.setSubjectId(obj.optInt("subjectId"));
                            data.setTotalAttemptedSlos(obj.optInt("slos"));

                            if (obj.has("zone")) {
                                JSONArray sloArray = obj.getJSONArray("zone");
                                if (sloArray.length() > 0) {

                                    // Zone counts are read by fixed position: index 1 beginners, 2
                                    // advanced, 3 proficient and 4 mastered; index 0 is not read.
                                    // A zone of [9, 5, 3, 2, 1] gives 5, 3, 2 and 1, and missing
                                    // positions read as 0.
                                    data.setBeginnersCount(sloArray.optInt(1));
                                    data.setAdvancedCount(sloArray.optInt(2));
                                    data.setProficientCount(sloArray.optInt(3));
                                    data.setMasteredCount(sloArray.optInt(4));
                                }

                            }
                            passStatsData.add(data);
                        }

                        appData.setData(passStatsData);
                    }

                }
            }
        }
        return appData;
    }

    private AppData getJuniorSloStats(String response) throws JSONException {

        // Uses the same error handling as getJuniorPQStats. The stats are returned in a map keyed
        // by sloId, so a later entry with the same sloId replaces the earlier one. The score falls
        // back to 0.
        AppData appData = new AppData();
        boolean isError = false;

        JSONObject jResponseObject = new JSONObject(response);
        if (jResponseObject.has("error")) {
            isError = true;
            appData.setErrorCode(0);
            appData.setErrorMessage(jResponseObject.optString("error", ""));
        }

        if (!isError) {

            if (jResponseObject.has("data")
                    && jResponseObject.has("status")
                    && jResponseObject.optInt("status") == 1) {
                JSONArray dataArray = jResponseObject.optJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {
                    Map<String, JuniorSloStats> passedSloData = new HashMap<String, JuniorSloStats>();
                    JuniorSloStats data;
                    for (int i = 0; i < dataArray.length(); i++) {

                        JSONObject dataObj = dataArray.getJSONObject(i);
                        data = new JuniorSloStats();
                        data.setPracticeTestId(dataObj.optString("testId"));
                        data.setSloId(dataObj.optString("sloId"));
                        data.setChapterId(dataObj.optString("chapterId"));
                        data.setZoneId(dataObj.optString("zoneId"));
                        data.setScore(Utils.parseInt(dataObj.optString("score"), 0));
                        passedSloData.put(dataObj.optString("sloId"), data);

                    }
                    appData.setData(passedSloData);
                }
            }
        }
        return appData;
    }

    private AppData getSubjectDataOffline(String response, String tag,
            boolean persistOfflineStatus) throws JSONException {
        // Only a status of "1" is parsed; anything else returns an empty AppData. The first
        // element of data must exist, or the reads throw to the caller.
        AppData appData = new AppData();
        JSONObject jResponseObject = new JSONObject(response);
        if (jResponseObject.has("status")
                && jResponseObject.getString("status").equalsIgnoreCase("1")) {
            JSONObject jData = jResponseObject.getJSONArray("data")
                    .getJSONObject(0);
            // With a FileManager data version of 2 or more, the online layout is assumed. Below
            // that, a first element with "id" means the online layout, and one without means the
            // offline layout.
            if (FileManager.getInstance().getDataVersion() >= 2) {
                appData = parseAndSaveSubjectApiData(response,
                        persistOfflineStatus);
            } else {
                if (jData.has("id")) {
                    appData = parseAndSaveSubjectApiData(response,
                            persistOfflineStatus);
                } else {
                    appData = parseAndSaveOfflineSubjectApiData(response,
                            persistOfflineStatus);
                }
            }

        }
        return appData;
    }

    private AppData getChapterDataOffline(String response) throws JSONException {

        // The first data element decides the layout. With "textbookDetails" the online chapter
        // parser runs; otherwise the offline subject data is searched for the chosen textbook. A
        // JSONException here, such as from an empty data array, is logged and an empty AppData is
        // returned.
        MLog.d(TAG, "getChapterDataOfflineoffline data parsing started");
        JSONObject jResponseObject;
        AppData appData = new AppData();
        try {
            jResponseObject = new JSONObject(response);

            if (jResponseObject.has("status")
                    && jResponseObject.getString("status").equalsIgnoreCase(
                            "1")) {
                // chapter data carrying "textbookDetails" is parsed directly, otherwise it is offline subject data
                JSONObject jData = jResponseObject.getJSONArray("data").getJSONObject(0);
                if(jData.has("textbookDetails")){
                    appData = parseAndSaveChapterData(response);
                } else {
                    appData = getChapterFromOfflineData(response);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appData;
    }


    private AppData getChapterFromOfflineData(String response) throws JSONException{
        // Walks the subjects and their textbooks and parses the chapters of each textbook whose
        // textbook_id equals mTextbookId inside the subject whose subjectId equals mSubjectId. A
        // subject or textbook without an id reads as 0 and so never matches the constructor's -1
        // default.
        AppData appData = new AppData();
        JSONObject jResponseObject = new JSONObject(response);
        if (jResponseObject.has("status") && jResponseObject.getString("status").equalsIgnoreCase("1")){
            JSONArray jData = jResponseObject.getJSONArray("data");
            for (int i = 0; i < jData.length(); i++) {
                JSONObject jObj = jData.getJSONObject(i);
                int subjectId = jObj.optInt("subjectId");
                if (subjectId == mSubjectId) {
                    JSONArray jTextbooks = jObj.getJSONArray("textbooks");
                    for (int j = 0; j < jTextbooks.length(); j++) {
                        TextbookData textbook = new TextbookData();
                        JSONObject jTextbook = jTextbooks.getJSONObject(j);
                        textbook.setTextbookId(jTextbook.optInt("textbook_id"));
                        if (mTextbookId == textbook.getTextbookId()){
                             parseAndSaveOfflineChapterData(subjectId, jTextbook.getJSONArray("chapters"));
                        }
                    }
                }
            }
        }
        return appData;
    }

    private AppData parseAndSaveOfflineChapterData(int subjectId, JSONArray jChapterArray){

        // Reads the same chapter shape as parseAndSaveChapterData, with some differences. Every
        // chapter is marked accessible and free, the name is required, and SLO rows are read only
        // when "slo" exists and isn't JSON null. Any exception, including a missing
        // textbookDetails array, ends the parse with the generic error and nothing persisted.
        NewProfileData profile = QuavodorApplication.getInstance().getNewProfileData();
        List<SloDetailsData> sloData = new ArrayList<>();
        mappedChapter = new ArrayList<TextbookChapterMapping>();
        chapterList = new ArrayList<ChapterData>();
        chapterDownloadList = new ArrayList<ChapterDownloadStatusTable>();
        AppData mAppData = new AppData();
        try {
            for (int i = 0; i < jChapterArray.length(); i++) {
                JSONObject jsonObject = jChapterArray.getJSONObject(i);
                JSONArray jTextbookArray = jsonObject.optJSONArray("textbookDetails");

                MLog.e(TAG, "ChapterArray" + jTextbookArray + " offline data");
                // One ChapterData per chapter and textbook entry; getInt makes the entry's
                // textbookId required.
                for (int j = 0; j < jTextbookArray.length(); j++) {
                    ChapterDownloadStatusTable mChpDownTable = new ChapterDownloadStatusTable();
                    TextbookChapterMapping mTextbookChapterMapping = new TextbookChapterMapping();

                    int textbookId = jTextbookArray.getJSONObject(j)
                            .getInt("textbookId");
                    ChapterData mChapterData = new ChapterData();
                    JSONArray jSloArr = jsonObject.optJSONArray("slo");
                    int sloVideoCount = 0;
                    if(jSloArr != null) {
                        for (int index = 0; index < jSloArr.length(); index++) {
                            JSONObject jsloChild = jSloArr.getJSONObject(index);
                            sloVideoCount += jsloChild.optInt("noOfVideo");
                        }
                    }
                    mChapterData.setVideoCount(sloVideoCount);
                    mChapterData.setChapterName(jsonObject.getString("name"));
                    mChapterData.setChapterNo(jsonObject.optInt("chapterNo"));
                    mChapterData.setChapterId(jsonObject.optInt("id"));
                    mChapterData.setHasRevisionNotes(jsonObject.optInt("hasRevisionNotes"));
                    mChapterData.setHasLp(jsonObject.optInt("hasLp"));
                    mChapterData.setHasCurr(jsonObject.optInt("hasCurr"));
                    mChapterData.setHasAccess(1);
                    mChapterData.setIsFree(1);
                    mChapterData
                            .setHasBoardPaperQuestion(Utils.parseInt(
                                    jsonObject.optString("hasBoardPaperQuestion"), 0));
                    mChapterData
                            .setHasSolvedPaperQuestion(Utils.parseInt(
                                    jsonObject.optString("hasSolvedPaperQuestion"), 0));
                    mChapterData.setHasPracticeQues(jsonObject.optInt("hasPracticeQues"));
                    mChapterData.setIsActive(jsonObject.optInt("isActive"));
                    mChapterData.setIsExtra(jsonObject.optInt("isExtra"));
                    mChapterData.setImageUrl(jsonObject.optString("fullImgUrl"));
                    // "null" or an empty value means 0 lessons; other non-numeric text makes
                    // Integer.parseInt throw, which the catch below handles.
                    String lessonCount = jsonObject.optString("noOfLessons");
                    if(lessonCount.equalsIgnoreCase("null") || TextUtils.isEmpty(lessonCount))
                        lessonCount = "0";
                    mChapterData.setNumberOfLessons(Integer.parseInt(lessonCount));

                    mChapterData.setChapterTextbookId(textbookId);
                    if(mTextbookId > 0)
                        mChapterData.setListingTextbookId(mTextbookId);

                    // the chapter has a chapter test if its textbook entry has any MCQ or written test
                    if(jTextbookArray.getJSONObject(j).optInt("noOfMCQTest")+jTextbookArray.getJSONObject(j).optInt("noOfWrittenTest") >= 1){
                        mChapterData.setHasChapterTest(1);
                    }
                    else{
                        mChapterData.setHasChapterTest(0);
                    }
                    mChapterData
                            .setLiveTestSeriesCount(jsonObject
                                    .optInt("liveTestSeriesCount"));
                    mChapterData
                            .setSamplePaperCount(jsonObject
                                    .optInt("samplePaperCount"));
                    mChapterData
                            .setChapterTestCount(jsonObject
                                    .optInt("chapterTestCount"));
                    mChapterData
                            .setRevisionNotesCount(jsonObject
                                    .optInt("revisionNotesCount"));
                    mChapterData.setLpCount(jsonObject.optInt("lpCount"));
                    mChapterData.setSolvedPaperVideoCount(jsonObject
                            .optInt("solvedPaperVideoCount"));
                    mChapterData.setNcertVideoCount(jsonObject.optInt("ncertVideoCount"));
                    mChapterData
                            .setLpVideoCount(jsonObject.optInt("lPVideoCount"));
                    mChapterData
                            .setNoOfMCQTest(jsonObject
                                    .optInt("noOfMCQTest"));
                    mChapterData.setNoOfWrittenTest(jsonObject
                            .optInt("noOfWrittenTest"));
                    mChapterData.setHasPuzzle(Utils.parseInt(
                            jsonObject.optString("hashtmlActivity"), 0));
                    mChapterData.setFlow(jTextbookArray
                            .getJSONObject(j).optInt("chapterFlow"));
                    MLog.e(TAG,
                            "textbook id" + textbookId + "offline data");
                    mTextbookChapterMapping.setChapterId(mChapterData
                            .getChapterId());
                    mTextbookChapterMapping.setTextbookId(textbookId);
                    mappedChapter.add(mTextbookChapterMapping);
                    mChpDownTable.setTextbookId(textbookId);
                    mChpDownTable.setHasChapterDownloaded(1);
                    chapterDownloadList.add(mChpDownTable);
                    if(jsonObject.has("slo")) {
                        if (!jsonObject.isNull("slo")) {
                            JSONArray jsloArray = jsonObject.getJSONArray("slo");
                            for (int k = 0; k < jsloArray.length(); k++) {
                                JSONObject mJObj = jsloArray.getJSONObject(k);
                                SloDetailsData data = new SloDetailsData();
                                data.setNoOfLogInQuestion(Utils.parseInt(mJObj.optString("noOfLogInQuestion"), 0));
                                data.setNoOfLoggedOutQuestion(Utils.parseInt(mJObj.optString("noOfLogedOutQuestion"), 0));
                                data.setClassId(profile.getGradeId());
                                data.setChapterId(mChapterData.getChapterId());
                                data.setSloId(Utils.parseInt(mJObj.optString("sloId"), 0));
                                data.setName(mJObj.optString("title"));
                                data.setFlow(mJObj.optInt("flow"));
                                data.setHasPracticeQuestion(mJObj.optInt("hasPracticeQuestion"));
                                data.setHasWorksheet(mJObj.optInt("hasWorksheet"));
                                sloData.add(data);
                            }
                        }
                    }

                    chapterList.add(mChapterData);
                }
            }
            AccountManager accountManager = new AccountManager();
            accountManager.persistChapterData(chapterList,
                    chapterDownloadList,mappedChapter);
            if(sloData.size() > 0) {
                accountManager.persistSloDetailsData(sloData);
            }

        } catch (Exception e) {

            e.printStackTrace();

            mAppData.setErrorCode(0);
            mAppData.setErrorMessage("Sorry! Something went wrong. Please try again later.");
        }

        return mAppData;

    }


    private AppData parseProductActivationResponse(String response)
            throws JSONException {

        // An "error" object gives the code and message. Otherwise each entry of a status-1 data
        // array maps its productId to its activationCode, or to the literal "error" when the entry
        // has its own error. For example, [{productId 5, activationCode "A1"}, {productId 6,
        // error}] gives {5: "A1", 6: "error"}. A repeated productId keeps its last entry.
        AppData mData = new AppData();
        JSONObject jResponseObject = new JSONObject(response);
        if (jResponseObject.has("error")) {
            JSONObject jError = jResponseObject.getJSONObject("error");
            mData.setErrorCode(jError.getInt("code"));
            mData.setErrorMessage(jError.getString("message"));
        } else {
            Map<String, String> activationKeyMap = new HashMap<String, String>();

            if (jResponseObject.has("data")
                    && jResponseObject.has("status")
                    && jResponseObject.optInt("status") == 1) {
                JSONArray jDataArray = jResponseObject.getJSONArray("data");

                for (int i = 0; i < jDataArray.length(); i++) {
                    JSONObject jsonObject = jDataArray.getJSONObject(i);
                    if (jsonObject.has("error")) {
                        String actKey = "error";
                        activationKeyMap.put(
                                jsonObject.optString("productId"), actKey);
                    } else {
                        String actKey = jsonObject.optString("activationCode");
                        activationKeyMap.put(
                                jsonObject.optString("productId"), actKey);
                    }

                }
            }
            mData.setData(activationKeyMap);
        }
        return mData;
    }

    private AppData parseProductExpiryDetails(String response) {
        // For status_code 200 with a data object holding orders, maps each product id to a date
        // range. Any exception sets error code 1001 and leaves the data unset. A data array or any
        // other status returns an empty AppData.
        AppData appData = new AppData();
        Map<String, String> productExpiryDate = new HashMap<String, String>();
        try {
            JSONObject jResponseObj = new JSONObject(response);
            if (jResponseObj.getInt("status_code") == 200) {
                Object data = jResponseObj.get("data");
                if (!(data instanceof JSONArray) && data instanceof JSONObject) {
                    JSONArray jOrdersArray = ((JSONObject) data).getJSONArray("orders");

                    for (int i = 0; i < jOrdersArray.length(); i++) {
                        JSONObject jObject = jOrdersArray.getJSONObject(i);
                        int productId = jObject.optInt("product_id");
                        String startDate = jObject.optString("product_start_date");
                        // A missing start date is replaced by the current time, and a missing end
                        // date by the same moment one year later. Both are written with
                        // Date.toString, so these ranges don't share the format of dates from the
                        // body.
                        if(TextUtils.isEmpty(startDate))
                            startDate = getDefaultDate(false).toString();
                        String endDate = jObject.optString("product_end_date");
                        if(TextUtils.isEmpty(endDate))
                            endDate = getDefaultDate(true).toString();
                        // The range is the start, SPLIT_DELEMETER and the end, keyed by the
                        // product id as a string; a later order for the same product replaces the
                        // earlier range.
                        String dateRange = startDate + FileManager.FileType.SPLIT_DELEMETER + endDate;
                        productExpiryDate.put(String.valueOf(productId), dateRange);
                    }
                    appData.setData(productExpiryDate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            appData.setErrorCode(1001);
        }
        return appData;
    }

    private Date getDefaultDate(boolean isYearAdded) {
        // Returns the current moment, or the current moment plus one calendar year when
        // isYearAdded is true.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        cal.setTime(new Date());
        if(isYearAdded)
            cal.add(Calendar.YEAR, 1);
        return cal.getTime();
    }

    private AppData parseOfflineProductActivationResponse(String response)
            throws JSONException {

        // An error object gives the code and message. On status 1, the "aloha" string of data goes
        // to ProductManager.updateSalt with the stored offline data version, or with the version
        // of any grade when that one is empty. Nothing is returned as data.
        AppData mData = new AppData();
        JSONObject jResponseObject = new JSONObject(response);
        if (jResponseObject.has("error")) {
            JSONObject jError = jResponseObject.getJSONObject("error");
            mData.setErrorCode(jError.getInt("code"));
            mData.setErrorMessage(jError.getString("message"));
        } else {
            if (jResponseObject.has("data")
                    && jResponseObject.has("status")
                    && jResponseObject.optInt("status") == 1) {


                JSONObject jsonObject = jResponseObject.getJSONObject("data");
                String alohaData = jsonObject.optString("aloha");
                String offlineDataDataVersion = FileManager.getInstance().getOfflineDataDataVersion();
                if (TextUtils.isEmpty(offlineDataDataVersion))
                    offlineDataDataVersion = FileManager.getInstance().getOfflineDataDataVersionOfAnyGrade();
                new ProductManager().updateSalt(alohaData, offlineDataDataVersion);
            }
        }
        return mData;
    }

    private AppData parseBoardGradeCourseMapResponse(String response)
            throws JSONException {

        // Turns each course's course_board_grade_mapping entries into BordGradeCourseMap rows
        // stamped with the profile's user id. All rows are persisted, then grouped per course for
        // findProductData. Nothing is set as data, and a data value that isn't an array skips
        // everything.
        Map<Integer, ArrayList<BordGradeCourseMap>> hashMap = new HashMap<>();
        AppData mData = new AppData();
        ArrayList<BordGradeCourseMap> courseMapList = new ArrayList<>();
        BordGradeCourseMap bordGradeCourseMap;
        JSONObject jResponseObject = new JSONObject(response);
        if (jResponseObject.has("error")) {
            JSONObject jError = jResponseObject.getJSONObject("error");
            mData.setErrorCode(jError.getInt("code"));
            mData.setErrorMessage(jError.getString("message"));
        } else {
            if (jResponseObject.has("data")
                    && jResponseObject.has("status")
                    && jResponseObject.optInt("status") == 1) {
                Object mObject = jResponseObject.get("data");

                if (mObject instanceof JSONArray) {

                    JSONArray jDataArray = jResponseObject.getJSONArray("data");

                    ArrayList<BordGradeCourseMap> mList;

                    for (int i = 0; i < jDataArray.length(); i++) {
                        String tag;
                        int gradeId, boardId;
                        JSONObject jsonObject = jDataArray.getJSONObject(i);
                        int courseId = Utils.parseInt(jsonObject.optString("id"), 0);

                        // untagged courses are always mapped, tagged ones only with tag 31 or 25
                        boolean isMappedCourse = true;
                        if (jsonObject.has("course_tag")) {
                            tag = getCourseTags(jsonObject);
                            isMappedCourse = tag.contains("#31#") || tag.contains("#25#");
                        }
                        if (isMappedCourse) {

                            // get throws JSONException when a mapped course lacks
                            // course_board_grade_mapping. Since this method doesn't catch it, it
                            // reaches the caller, and the rows built so far are not persisted.
                            Object object = jsonObject.get("course_board_grade_mapping");

                            if (object instanceof JSONArray) {
                                JSONArray jGbcArray = jsonObject.getJSONArray("course_board_grade_mapping");
                                for (int j = 0; j < jGbcArray.length(); j++) {

                                    JSONObject jGbcObject = jGbcArray.getJSONObject(j);
                                    // Board and grade fall back to 0 when missing or unparsable.
                                    boardId = Utils.parseInt(jGbcObject.optString("board"), 0);
                                    gradeId = Utils.parseInt(jGbcObject.optString("grade"), 0);

                                    bordGradeCourseMap = new BordGradeCourseMap();
                                    // Needs a non-null profile from the application; a null one
                                    // throws NullPointerException out of this method.
                                    bordGradeCourseMap.setUserId(QuavodorApplication.getInstance().getNewProfileData().getUserId());
                                    bordGradeCourseMap.setCourseId(courseId);
                                    bordGradeCourseMap.setBoardId(boardId);
                                    bordGradeCourseMap.setGradeId(gradeId);

                                    courseMapList.add(bordGradeCourseMap);

                                    // Groups rows by course: course 45 with (board 2, grade 8) and
                                    // (board 2, grade 9) becomes 45 -> [both rows].
                                    if (hashMap.get(courseId) == null) {
                                        mList = new ArrayList<>();
                                        mList.add(bordGradeCourseMap);
                                        hashMap.put(courseId, mList);
                                    } else {
                                        mList = hashMap.get(courseId);
                                        mList.add(bordGradeCourseMap);
                                        hashMap.put(courseId, mList);
                                    }
                                }
                            }
                        }
                    }
                    MLog.d("courseMap", "" + hashMap);
                    // All rows are persisted before findProductData runs, which reads stored
                    // access and purchase data per course.
                    new AccountManager().persistBoardGradeCourseMapData(courseMapList);
                    findProductData(hashMap);
                }
            }
        }
        return mData;
    }

    private void findProductData(Map<Integer, ArrayList<BordGradeCourseMap>> hashMap) {

        // For each course that has paid access in the stored data, looks up the purchase detail of
        // that access row and copies it to each board and grade the course maps to. Courses
        // without paid access or a purchase detail are skipped.
        ProductManager productManager = new ProductManager();
        ProductAccessData productAccessData;
        for (int key : hashMap.keySet()) {
            String couserID = key + "";
            // The lookup takes the course id as a string, so 45 becomes "45".
            productAccessData = productManager.getPaidProductCourseWise(couserID);
            if (productAccessData == null) continue;
            ArrayList<BordGradeCourseMap> bordGradeCourseMapList = hashMap.get(key);
            if (bordGradeCourseMapList == null) {
                continue;
            } else {
                PurchaseDetailData productDetailFromProductAccess = productManager.getProductDetailFromProductAccess(productAccessData);
                if (productDetailFromProductAccess != null) {
                    setProductData(bordGradeCourseMapList, productDetailFromProductAccess);
                }
            }
        }
    }

    private void setProductData(ArrayList<BordGradeCourseMap> bordGradeCourseMapList, PurchaseDetailData productDetailFromProductAccess) {
        // Writes one purchase row per board-grade pair, taking product, dates, user, category,
        // aloha key and data version from the found detail. Two mappings give two rows that differ
        // only in board and grade.
        PurchaseDetailData purchaseDetailData;
        List<PurchaseDetailData> purchaseDetailList = new ArrayList<>();
        for (int i = 0; i < bordGradeCourseMapList.size(); i++) {
            purchaseDetailData = new PurchaseDetailData();
            purchaseDetailData.setProductId(productDetailFromProductAccess.getProductId());
            purchaseDetailData.setGradeId(bordGradeCourseMapList.get(i).getGradeId());
            purchaseDetailData.setBoardId(bordGradeCourseMapList.get(i).getBoardId());
            purchaseDetailData.setStartDate(productDetailFromProductAccess.getStartDate());
            purchaseDetailData.setEndDate(productDetailFromProductAccess.getEndDate());
            purchaseDetailData.setUserId(productDetailFromProductAccess.getUserId());
            purchaseDetailData.setProductCategory(productDetailFromProductAccess.getProductCategory());
            purchaseDetailData.setAlohaKey(productDetailFromProductAccess.getAlohaKey());
            purchaseDetailData.setDataVersion(productDetailFromProductAccess.getDataVersion());
            purchaseDetailList.add(purchaseDetailData);
        }
        if (purchaseDetailList.size() > 0) {
            new ProductManager().persistProductPurchaseDetail(purchaseDetailList);
        }
    }

    private PurchaseDetailData checkExistingProduct(int productId, int gradeId, int boardId) {
        // Returns the first stored purchase row that matches product, grade and board and belongs
        // to the logged-in profile's user. Any exception, such as a null list or profile, is
        // swallowed, so the caller always gets a row: a fresh empty one when nothing matches.
        try {
            List<PurchaseDetailData> allProductLists = new ProductManager().getAllProductList();
            for (PurchaseDetailData item : allProductLists) {
                if (item.getProductId() == productId && item.getGradeId() == gradeId && item.getBoardId() == boardId) {
                    if (item.getUserId() == QuavodorApplication.getInstance().getNewProfileData().getUserId()) {
                        return item;
                    }
                }
            }
        } catch (Exception e) {
        }
        return new PurchaseDetailData();
    }

    private AppData parseOldOfflineSubjectApiData(String response, boolean persitStatus) {
        // Parses the SD card subject layout. It is like the offline layout, but the subject key is
        // "subjectId", the subject's "courseId" is required and kept, and textbook course rows use
        // each textbook's courseId. The whole loop shares one try, so one bad subject aborts the
        // response and nothing is persisted.
        MLog.d(TAG, "parsing offline data::::::::::::");

        AppData mAppData = new AppData();
        try {

            textBookList = new ArrayList<TextbookData>();
            subjectCourseMapList = new ArrayList<SubjectCourseMap>();
            textbookCourseMapList = new ArrayList<TextbookCourseMap>();
            List<SubjectData> passedSubjectDataList = new ArrayList<SubjectData>();

            // subjects to hide
            Integer[] subjectIds = {15, 19, 20, 21, 24, 25, 26, 28, 30, 31, 33, 38};
            List<Integer> excludeList = Arrays.asList(subjectIds);

            JSONObject jresponseObj = new JSONObject(response);

            if (jresponseObj.has("status")
                    && jresponseObj.getString("status").equalsIgnoreCase("1")) {

                JSONArray jSubjectArray = jresponseObj.getJSONArray("data");
                long starttime = System.currentTimeMillis();
                for (int i = 0; i < jSubjectArray.length(); i++) {
                    SubjectData mSubjectData;
                    JSONObject jSubjectObj = jSubjectArray.getJSONObject(i);
                    int subjectId = jSubjectObj.getInt("subjectId");
                    if (!(excludeList.contains(subjectId))) {
                        mSubjectData = new SubjectData();
                        mSubjectData.setSubjectId(subjectId);
                        mSubjectData.setName(jSubjectObj.getString("subject"));
                        mSubjectData.setHideInAskAns(jSubjectObj.optInt("hideInFeature"));
                        mSubjectData.setSubjectFlow(i);
                        // getInt throws for a missing courseId, which aborts the whole response.
                        mSubjectData.setCourseId(jSubjectObj.getInt("courseId"));
                        mSubjectData.setChapterCount(jSubjectObj.optInt("chapterCount"));

                        JSONArray textBookArray = jSubjectObj.getJSONArray("textbooks");
                        parseOldOfflineSubjectApiTextBook(textBookArray, mSubjectData);
                        passedSubjectDataList.add(mSubjectData);
                    }
                }
                if (!passedFromSearch) {
                    new AccountManager().persistSubjectData(passedSubjectDataList, textBookList, subjectCourseMapList,
                            textbookCourseMapList, context, persitStatus);
                }
                MLog.d(TAG, "timetaken in parsing and insertion offline data::::::::::::" + ((System.currentTimeMillis() - starttime) / 1000));
                mAppData.setData(passedSubjectDataList);
            }

        } catch (Exception e) {

            e.printStackTrace();

            mAppData.setErrorCode(0);
            mAppData.setErrorMessage("Sorry! Something went wrong. Please try again later.");
        }
        // Logged on every path, including after an error.
        MLog.d("kpTime parsing", "endrt " + new Date().toString());
        return mAppData;
    }

    private void parseOldOfflineSubjectApiTextBook(
            JSONArray jTextbookArray, SubjectData mSubjectData) {
        // Created here when null, because only the online parser creates it.
        if (subjectDataList == null) {
            subjectDataList = new ArrayList<>();
        }
        List<TextbookData> passedTextbookData = new ArrayList<TextbookData>();

        NewProfileData mProfileData = QuavodorApplication.getInstance().getNewProfileData();
        try {
            List<SubjectCourseMap> courseMapList = new ArrayList<SubjectCourseMap>();
            for (int i = 0; i < jTextbookArray.length(); i++) {
                TextbookData textbookData = new TextbookData();
                JSONObject jTextbookObj = jTextbookArray.getJSONObject(i);
                textbookData.setTextbookId(jTextbookObj.optInt("textbook_id"));
                textbookData.setName(jTextbookObj.optString("name"));
                textbookData.setTitle(jTextbookObj.optString("title"));
                textbookData.setFlow(jTextbookObj.optInt("flow"));
                textbookData.setCourseId(jTextbookObj.optInt("courseId"));
                textbookData.setSubjectId(mSubjectData.getSubjectId());
                textbookData.setCurriculunId(Utils.parseInt(jTextbookObj.optString("curriculumId"), 0));
                textbookData.setGradeId(jTextbookObj.optInt("gradeId"));
                // whether the textbook is available on the sd card
                textbookData.setAvailableOffline(FileManager.getInstance().getSdcardTextbookStatus(textbookData.getSubjectId(), textbookData.getTextbookId()));
                // Access comes from calling OfflineUtils.validateUser() for each textbook, whereas
                // the other helpers read OfflineUtils.isValidOfflineUser.
                if (OfflineUtils.validateUser()) {
                    textbookData.setHasAccess(1);
                } else {
                    textbookData.setHasAccess(0);
                }
                textbookData.setHasBoardTest(jTextbookObj.optInt("hasBoardTest"));
                textbookData.setUserCurriculunId(mProfileData.getBoardId());
                textbookData.setUserGradeId(mProfileData.getGradeId());
                // Flags only go up, so a subject has a feature when any of its textbooks has it;
                // hasTextbookSolution counts only at 1.
                if (textbookData.getHasBoardTest() == 1) {
                    mSubjectData.setHasBoardPaper(1);
                }
                textbookData.setHasCurr(jTextbookObj.optInt("hasCurr"));
                if (textbookData.getHasCurr() == 1) {
                    mSubjectData.setHasNcertSolution(true);
                }
                textbookData.setHasLp(jTextbookObj.optInt("hasLp"));
                if (textbookData.getHasLp() == 1) {
                    mSubjectData.setHasStudyMaterial(true);
                }
                textbookData.setHasRevisionNotes(jTextbookObj.optInt("hasRevisionNotes"));
                if (textbookData.getHasRevisionNotes() == 1) {
                    mSubjectData.setHasRevisionNotes(true);
                }
                textbookData.setHasTextbookSolution(jTextbookObj.optInt("hasTextbookSolution"));

                if (textbookData.getHasTextbookSolution() == 1) {
                    mSubjectData.setHasTextBookSolutions(1);
                }

                textbookData.setHasFat(jTextbookObj.optInt("hasFat"));

                textbookData.setHasLiveTestSeries(jTextbookObj
                        .optInt("hasLiveTestSeries"));
                if (textbookData.getHasLiveTestSeries() == 1) {
                    mSubjectData.setHasLiveTestSeries(1);
                }

                textbookData.setHasTestGenerator(0);
                textbookData.setHasTestGenerator(jTextbookObj
                        .optInt("hasTestGenerator"));
                if (textbookData.getHasTestGenerator() == 1) {
                    mSubjectData.setHasTestGenerator(1);
                }

                textbookData.setHasModelTest(jTextbookObj
                        .optInt("hasModelTest"));
                if (textbookData.getHasModelTest() == 1) {
                    mSubjectData.setHasModelTest(1);
                }

                textbookData.setHasChapterTest(jTextbookObj
                        .optInt("hasChapterTest"));
                if (textbookData.getHasChapterTest() == 1) {
                    mSubjectData.setHasChapterTest(1);
                }

                textbookData.setHasPracticeQues(Utils.parseInt(
                        jTextbookObj.optString("hasPracticeQuestions"), 0));

                List<TextbookCourseMap> courseMapListTextbook = new ArrayList<TextbookCourseMap>();
                TextbookCourseMap courseMapObj = new TextbookCourseMap();
                courseMapObj.setTextbookId(textbookData.getTextbookId());
                // Course rows use the textbook's own courseId, which is 0 when the key is missing.
                courseMapObj.setCourseId(textbookData.getCourseId());
                courseMapListTextbook.add(courseMapObj);
                SubjectCourseMap subjectCourseMap = new SubjectCourseMap();
                subjectCourseMap.setSubjectId(mSubjectData.getSubjectId());
                subjectCourseMap.setCourseId(textbookData.getCourseId());
                courseMapList.add(subjectCourseMap);
                textbookCourseMapList.add(courseMapObj);
                subjectCourseMapList.add(subjectCourseMap);
                textbookData.setCourseMapList(courseMapListTextbook);

                MLog.d(TAG, "getting textbook Id" + textbookData.getTextbookId() + "offline data");

                textBookList.add(textbookData);
                passedTextbookData.add(textbookData);
            }
            mSubjectData.setCourseMapList(courseMapList);
            mSubjectData.setTextBookList(passedTextbookData);
            subjectFlow++;
            // Reached only when all textbooks parsed; the caller adds the subject to its own list
            // either way.
            subjectDataList.add(mSubjectData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The account answers of the older sign-in screens (register, Facebook register, me). The
     * user id, board and grade come as "userId"/"uid", "Board"/"curriculum_id" and
     * "Grade"/"grade_id"; a failure carries an error object.
     */
    private AppData parseAccountResponse(String response) throws JSONException {
        // An error object takes precedence. Otherwise a data object is required; without either,
        // the result is error code 0 with the body's message or a fixed fallback.
        AccountData accountData = new AccountData();
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("error")) {
            JSONObject jError = jsonObject.getJSONObject("error");
            accountData.setErrorCode(jError.optInt("code"));
            accountData.setErrorMessage(jError.optString("message"));
        } else if (jsonObject.optJSONObject("data") != null) {
            JSONObject data = jsonObject.getJSONObject("data");
            // optString with a fallback uses the second key only when the first is absent: {"uid":
            // "42"} gives 42. An unreadable id gives 0, and the board and grade below behave the
            // same way.
            accountData.setQuavodorUserID(Utils.parseInt(data.optString("userId", data.optString("uid")), 0));
            accountData.setBoardId(Utils.parseInt(data.optString("Board", data.optString("curriculum_id")), 0));
            accountData.setGradeId(Utils.parseInt(data.optString("Grade", data.optString("grade_id")), 0));
            accountData.setEmail(Utils.parseString(data.optString("email"), null));
        } else {
            accountData.setErrorCode(0);
            accountData.setErrorMessage(jsonObject.optString("message", "Something went wrong"));
        }
        return accountData;
    }

    /**
     * The state of a Facebook user towards the accounts (already_linked, fb_email_registered,
     * fb_email_not_registered, connected) with the name, e-mail and picture Facebook gave.
     */
    private AppData parseFbConnectResponse(String response) throws JSONException {
        FB_Connect fbConnect = new FB_Connect();
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("error")) {
            JSONObject jError = jsonObject.getJSONObject("error");
            fbConnect.setErrorCode(jError.optInt("code"));
            fbConnect.setErrorMessage(jError.optString("message"));
        } else {
            // The fields may sit in a data object or at the top level; the root is read when data
            // is missing.
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                data = jsonObject;
            }
            fbConnect.setState(Utils.parseString(data.optString("state"), null));
            fbConnect.setName(Utils.parseString(data.optString("name"), null));
            fbConnect.setFbEmail(Utils.parseString(data.optString("email"), null));
            fbConnect.setImageUrl(Utils.parseString(data.optString("picture"), null));
        }
        return fbConnect;
    }

    /**
     * The profile, school and rewards of a user, as the profile screens of the older sign-in
     * show them.
     */
    private AppData parseRewardsResponse(String response) throws JSONException {
        // This UserProfileData is the account package's class, not the challenge one returned for
        // profile pictures.
        com.quavodor.school.modules.account.model.data.UserProfileData profileData =
                new com.quavodor.school.modules.account.model.data.UserProfileData();
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("error")) {
            JSONObject jError = jsonObject.getJSONObject("error");
            profileData.setErrorCode(jError.optInt("code"));
            profileData.setErrorMessage(jError.optString("message"));
            return profileData;
        }
        // "profile" and its "uid" are required, and missing ones throw to the caller; school and
        // rewards are optional.
        JSONObject profile = jsonObject.getJSONObject("profile");
        profileData.setQuavodorUserID(profile.getInt("uid"));
        profileData.setUserType(Utils.parseInt(profile.optString("user_type"), 0));
        profileData.setEmail(Utils.parseString(profile.optString("email"), null));
        profileData.setUserName(Utils.parseString(profile.optString("username"), null));
        profileData.setUserFirstName(Utils.parseString(profile.optString("first_name"), null));
        profileData.setUserLastName(Utils.parseString(profile.optString("last_name"), null));
        profileData.setFullName(Utils.parseString(profile.optString("name"), null));
        profileData.setMobileNumber(Utils.parseString(profile.optString("mobile"), null));
        profileData.setUserPfofileImageWeblink(Utils.parseString(profile.optString("picture"), null));
        JSONObject school = jsonObject.optJSONObject("school");
        if (school != null) {
            profileData.setSchoolId(Utils.parseString(school.optString("id"), null));
            profileData.setSchoolName(Utils.parseString(school.optString("name"), null));
        }
        JSONObject rewards = jsonObject.optJSONObject("rewards");
        if (rewards != null) {
            // Total points and rank fall back to 0 when missing or unreadable.
            profileData.setUserBadgePoints(Utils.parseInt(rewards.optString("total_point"), 0));
            profileData.setUserBadgeRank(Utils.parseInt(rewards.optString("rank"), 0));
            JSONObject badges = rewards.optJSONObject("badges_count");
            if (badges != null) {
                profileData.setBadgeGoldCount(Utils.parseInt(badges.optString("total_gold"), 0));
                profileData.setBadgeSilverCount(Utils.parseInt(badges.optString("total_silver"), 0));
                profileData.setBadgeBrownzeCount(Utils.parseInt(badges.optString("total_bronze"), 0));
                // The badge count is the sum of the three medal counts: 2 gold, 3 silver and 1
                // bronze give 6.
                profileData.setBadgeCount(profileData.getBadgeGoldCount() + profileData.getBadgeSilverCount()
                        + profileData.getBadgeBrownzeCount());
            }
        }
        profileData.setUserFriendsCount(Utils.parseInt(jsonObject.optString("friend_count"), 0));
        return profileData;
    }

    /**
     * The selectable boards of the curriculum answer, as a list of Board without grades.
     */
    private AppData parseCurriculumBoards(String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject jsonObject = new JSONObject(response);
        // On status 1 with a data array, each entry becomes a Board with id and name and no
        // grades.
        if (jsonObject.optInt("status") == 1 && jsonObject.optJSONArray("data") != null) {
            JSONArray jBoards = jsonObject.getJSONArray("data");
            ArrayList<Board> boards = new ArrayList<Board>();
            for (int i = 0; i < jBoards.length(); i++) {
                JSONObject jBoard = jBoards.getJSONObject(i);
                Board board = new Board();
                board.setId(jBoard.optInt("id"));
                board.setName(jBoard.optString("name"));
                boards.add(board);
            }
            appData.setData(boards);
        } else if (jsonObject.has("error")) {
            // An error object needs a code and message, or handleFailure throws to the caller; a
            // body with neither data nor error returns an empty AppData.
            handleFailure(jsonObject, appData);
        }
        return appData;
    }

    /**
     * The grades answer for the application's current boards: each board gets the grades whose
     * curriculumId is its id.
     */
    private AppData parseBoardGrades(String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject jsonObject = new JSONObject(response);
        // The current boards come from the application; when that list is null, the grades are not
        // read even on status 1.
        List<Board> currentBoards = QuavodorApplication.getInstance().getCurrentBoardList();
        if (jsonObject.optInt("status") == 1 && jsonObject.optJSONArray("data") != null && currentBoards != null) {
            JSONArray jGrades = jsonObject.getJSONArray("data");
            // The new list copies references, so setGradeList below also changes the Board objects
            // the application holds.
            ArrayList<Board> boards = new ArrayList<Board>(currentBoards);
            for (Board board : boards) {
                List<Grade> grades = new ArrayList<Grade>();
                // Each board scans all grades and keeps those whose curriculumId equals its id, so
                // board 3 keeps the grades with curriculumId 3. A board with no match gets an
                // empty list.
                for (int i = 0; i < jGrades.length(); i++) {
                    JSONObject jGrade = jGrades.getJSONObject(i);
                    if (jGrade.optInt("curriculumId") == board.getId()) {
                        Grade grade = new Grade();
                        grade.setId(jGrade.optInt("id"));
                        grade.setName(jGrade.optString("name"));
                        grades.add(grade);
                    }
                }
                board.setGradeList(grades);
            }
            appData.setData(boards);
        } else if (jsonObject.has("error")) {
            handleFailure(jsonObject, appData);
        }
        return appData;
    }
}
