/*
 * Holds the static helpers for the offline product: device identification and hashing, AES
 * encryption of strings, deciding whether the user goes to product activation or the dashboard,
 * and building the query-string fragments for offline pages. startNavigation calls validateUser,
 * which sets the shared isValidOfflineUser flag from ProductManager and FileManager checks.
 * validateOfflineProduct checks the start/expiry window read from a product key file and wipes
 * content once it has expired. setOfflineError reads the serialized "OfflineError" record, updates
 * one field and saves it back.
 */
package com.quavodor.school.modules.mnOffline.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.school.modules.mnOffline.controller.ProductActivationActivity;
import com.quavodor.school.modules.mnOffline.model.data.OfflineData;
import com.quavodor.school.modules.mnOffline.model.data.OfflineError;
import com.quavodor.school.modules.mnOffline.model.data.PurchaseDetailData;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class OfflineUtils {

    /**
     * Passed to Utils.parseInt as its second argument when the current course id is parsed in
     * startNavigation(Activity).
     */
    public static final int OFFLINE_COURSE_ID = -1;
    
    /**
     * Static cache shared by all callers: once validateUser sets it to true, later calls return
     * true at once, while false is re-evaluated on every call.
     */
    public static boolean isValidOfflineUser = false;

    /**
     * Returns the Settings.Secure.ANDROID_ID value, read through the application context so no
     * caller context is needed.
     */
    public static String getMacAddress() {
        String macAddress = null;
        final Context context = QuavodorApplication.getInstance().getApplicationContext();
        macAddress = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return macAddress;
    }

    /**
     * Returns the digest as lowercase hex, two characters per byte (32 characters), or null if the
     * MD5 algorithm is unavailable; input.getBytes() uses the platform default charset.
     */
    public static String computeMD5Hash(String input) {
        MessageDigest messageDigest = null;
        byte[] digest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            digest = messageDigest.digest(input.getBytes());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xff turns the signed byte into 0..255, e.g. byte -1 becomes 255.
            int value = (int) digest[i] & 0xff;
            // OR-ing 0x100 forces three hex digits so substring(1, 3) keeps a leading zero: 0x0a
            // gives "10a" and then "0a", and 255 gives "1ff" and then "ff".
            buffer.append(Integer.toHexString(value | 0x100).substring(1, 3));
        }

        return buffer.toString();
    }

    public static String getMacAddressMd5() {
        return computeMD5Hash(getMacAddress());
    }

    /**
     * Any failure, including a key whose byte length is not a valid AES key size (16, 24 or 32
     * bytes), is printed and returns null rather than throwing, so callers must check for null.
     */
    public static byte[] encrypt(String source, String key) {

        SecretKeySpec skeySpec;
        try {
            skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(source.getBytes());
            return encrypted;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counterpart of encrypt: it must be given the same key string, and a wrong key, bad padding
     * or other failure returns null. The plaintext bytes become a String in the platform default
     * charset.
     */
    public static String decrypt(byte[] encrypted, String key) {

        SecretKeySpec skeySpec;
        try {
            skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] original = cipher.doFinal(encrypted);
            String originalString = new String(original);
            return originalString;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * validateUser runs first so that isValidOfflineUser is current for later screens. The context
     * is cast to BaseActivity when the activation screen opens, so callers must pass one.
     */
    public static void startNavigation(Activity context, int boardId, int gradeId, int courseId) {
        validateUser();
        ProductManager purchaseManager = new ProductManager();
        PurchaseDetailData detailData = purchaseManager.getOfflineProductForNavigation(boardId, gradeId, courseId);
        
        // The activation screen opens only when all three hold: not yet activated, the offline
        // root directory exists, and a product matches this board, grade and course. Otherwise the
        // dashboard opens.
        if (!SharedPrefUtils.isProductActivated() && FileManager.getInstance().isRootDirExist() && detailData != null) {
            ((BaseActivity) context).openActivity(ProductActivationActivity.class, null);
        } else {
            navigateToDashboard(context);
        }
    }

    /**
     * Navigation for the board and grade of the current profile and the current course.
     */
    public static void startNavigation(Activity context) {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        // A missing profile sends board and grade as 0 rather than failing.
        int boardId = newProfileData == null ? 0 : newProfileData.getBoardId();
        int gradeId = newProfileData == null ? 0 : newProfileData.getGradeId();
        startNavigation(context, boardId, gradeId, Utils.parseInt(QuavodorApplication.getInstance().getCourseId(), OFFLINE_COURSE_ID));
    }

    /**
     * Records what the user is about to open, for the parsers that serve it from the card.
     */
    public static void putOfflineData(int subjectId, int textbookId, int chapterId, int gradeId, int boardId,
                                      String feature, int topicId, int testId) {
        // The application's shared OfflineData object is updated in place and then stored back, so
        // fields not set here keep their earlier values.
        OfflineData offlineData = QuavodorApplication.getInstance().getOfflineData();
        offlineData.setSubjectId(subjectId);
        offlineData.setTextbookId(textbookId);
        offlineData.setChapterId(chapterId);
        offlineData.setGradeId(gradeId);
        offlineData.setBoardId(boardId);
        offlineData.setFeature(feature);
        offlineData.setTopicId(topicId);
        offlineData.setTestId(testId);
        QuavodorApplication.getInstance().setOfflineData(offlineData);
    }

    /**
     * Delegates to AppNavigationManager with the current profile, which may be null.
     */
    private static void navigateToDashboard(Activity context) {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        AppNavigationManager navigationManager = new AppNavigationManager();
        navigationManager.navigate(context, newProfileData);
    }

    /**
     * This method checks whether the folder for the current board and grade
     * exists or not
     */
    private static boolean isCurrentBoardGradeExists() {
        // No null check here, so callers must already know the profile exists; validateUser checks
        // this before reaching this method.
        final NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        int gradeId = newProfileData.getGradeId();
        int boardId = newProfileData.getBoardId();
        FileManager fileManager = FileManager.getInstance();
        String boardGradeDir = fileManager.getBoardGradeDirPath(boardId, gradeId);
        // An empty path and a path with no directory on disk both count as missing.
        if (TextUtils.isEmpty(boardGradeDir) || !new File(boardGradeDir).exists()) {
            return false;
        }
        return true;
    }

    /**
     * The user is valid only if a product exists for the profile's board and grade, its AlohaKey
     * is non-empty, the offline root directory exists and the board/grade directory exists.
     */
    public static boolean validateUser() {

        if (isValidOfflineUser) {
            return isValidOfflineUser;
        }
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        // Returns false without changing the cached flag.
        if (newProfileData == null) {
            return false;
        }
        int boardId = newProfileData.getBoardId();
        int gradeId = newProfileData.getGradeId();
        ProductManager productManager = new ProductManager();
        PurchaseDetailData purchaseDetailData = productManager.getOfflineProduct(boardId, gradeId, 0,
                null, null);
        FileManager fileManager = FileManager.getInstance();
        // The checks run left to right and stop at the first failure, so getAlohaKey is never
        // called on a null purchase.
        if (purchaseDetailData == null || TextUtils.isEmpty(purchaseDetailData.getAlohaKey())
                || !fileManager.isRootDirExist() || !isCurrentBoardGradeExists()) {
            isValidOfflineUser = false;
        } else {
            isValidOfflineUser = true;
        }
        return isValidOfflineUser;
    }

    /**
     * Expects at least five entries, with the start time at index 3 and the expiry at index 4,
     * both formatted as yyyy-MM-dd HH:mm:ss. Too few entries or an unparsable date returns false.
     */
    public static boolean validateOfflineProduct(String[] productKeyFileContent) {
        
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = null, expiryDate = null;
        
        if(productKeyFileContent != null && productKeyFileContent.length>=5) {
            try {
                startDate = dateFormat.parse(productKeyFileContent[3].trim());
                expiryDate = dateFormat.parse(productKeyFileContent[4].trim());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        
        Date currentDate = new Date();
        if (startDate != null && expiryDate != null) {
            // Both comparisons are strict, so a time exactly at the start or the expiry is
            // invalid. A time before the start returns false and keeps the content.
            if (currentDate.after(startDate) && currentDate.before(expiryDate)) {
                return true;
            } else if(currentDate.after(expiryDate)) {
                // Only a time after the expiry deletes the downloaded content, and the method
                // still returns false.
                FileManager.getInstance().deleteContent();
            }
        }
        
        return false;
    }
    
    /**
     * A null context falls back to the application context.
     */
    public static boolean isConnected(Context context) {
        Context applicationContext;
        if(context != null) {
            applicationContext = context;
        }else {
            applicationContext = QuavodorApplication.getInstance().getApplicationContext();
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is checked, then mobile, then the active network, and the first connected one
        // returns true. Absent network types return null and are skipped.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }
    
    /**
     * Read-modify-write of one serialized record, so messages saved earlier for other codes are
     * kept. Codes 500 to 506 each map to one field. Any other code still re-saves the record
     * unchanged, or saves a new empty record if none existed.
     */
    public static void setOfflineError(int errorCode, String message) {
        OfflineError offlineError = null;
        UserManager userManager = new UserManager();
        
        try {
            offlineError = (OfflineError) userManager.getDeSerializedBeanObject(QuavodorApplication.getInstance().getApplicationContext(), "OfflineError");
            if(offlineError == null) {
                offlineError = new OfflineError();
            }
            switch (errorCode) {
                case 500:
                    offlineError.setProduct_key_file_missingError(message);
                    break;
                    
                case 501:
                    offlineError.setMd5Error(message);
                    break;
                    
                case 502:
                    offlineError.setProduct_id_missingError(message);
                    break;
                    
                case 503:
                    offlineError.setData_versionError(message);
                    break;
                    
                case 504:
                    offlineError.setExpiryError(message);
                    break;
                    
                case 505:
                    offlineError.setActivationError(message);
                    break;
                    
                case 506:
                    offlineError.setDecryptionError(message);
                    break;
            }
            userManager.saveSerializedBeanObject(QuavodorApplication.getInstance().getApplicationContext(), "OfflineError", offlineError);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike startNavigation, this looks for a product of any grade and also requires its AlohaKey
     * to be empty.
     */
    public static boolean isNavigateToOfflineProdctActivation() {
        ProductManager manager = new ProductManager();
        PurchaseDetailData data = manager.geOfflineProductOfAnyGrade();
        return !SharedPrefUtils.isProductActivated() && FileManager.getInstance().isRootDirExist() && data != null && TextUtils.isEmpty(data.getAlohaKey());
    }

    /**
     * Builds a fragment that starts with "&" so it can be appended to an existing query. For
     * example ("1","2","3","4") gives "&subjectId=1&textbook_id=2&CHAPTER_ID=3&topic_id=4". Values
     * are appended as given, and a null becomes "null".
     */
    public static String getOfflineParamsQueryString(String subjectId, String textbookId, String chapterId, String topicId) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("&").append(QueryStringParams.SUBJECT_ID).append("=").append(subjectId).append("&").append(QueryStringParams.TEXTBOOK_ID).append("=").append(textbookId).append("&").append(QueryStringParams.CHAPTER_ID).append("=").append(chapterId).append("&").append(QueryStringParams.TOPIC_ID).append("=")
                .append(topicId);
        return stringBuilder.toString();
    }
    
    /**
     * Same shape as the topic overload, but the last key is SLO_ID. It is chosen over the other
     * overload because chapterId is an int.
     */
    public static String getOfflineParamsQueryString(String subjectId, String textbookId, int chapterId, String sloId) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("&").append(QueryStringParams.SUBJECT_ID).append("=").append(subjectId).append("&").append(QueryStringParams.TEXTBOOK_ID).append("=").append(textbookId).append("&").append(QueryStringParams.CHAPTER_ID).append("=").append(chapterId).append("&").append(QueryStringParams.SLO_ID).append("=")
                .append(sloId);
        return stringBuilder.toString();
    }

    /**
     * For example ("7", 3) gives "&TEST_ID=7&SUMMARY_ID=3".
     */
    public static String getOfflineTestParamsQueryString(String testId, int summaryId) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("&").append(QueryStringParams.TEST_ID).append("=").append(testId).append("&").append(QueryStringParams.SUMMARY_ID).append("=").append(summaryId);
        return stringBuilder.toString();
    }

    /**
     * Appends eight pairs in a fixed order: board, grade, subject, textbook, chapter, feature,
     * test category and test id.
     */
    public static String getOfflineTestParamsQueryString(String boardId, String gradeId,
            String subjectId, String textbookId, String chapterId, String feature, String testCategory, String testId) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("&").append(QueryStringParams.BOARD_ID).append("=").append(boardId).append("&").append(QueryStringParams.GRADE_ID).append("=").append(gradeId).append("&")
                .append(QueryStringParams.SUBJECT_ID).append("=").append(subjectId).append("&").append(QueryStringParams.TEXTBOOK_ID).append("=").append(textbookId)
                .append("&").append(QueryStringParams.CHAPTER_ID).append("=").append(chapterId).append("&").append(QueryStringParams.FEATURE).append("=").append(feature).append("&")
                .append(QueryStringParams.TEST_CATEGORY).append("=").append(testCategory).append("&").append(QueryStringParams.TEST_ID).append("=").append(testId);

        return stringBuilder.toString();
    }

    /**
     * The key names differ in case and style, e.g. subjectId and CHAPTER_ID, and they are used
     * exactly as written. Interface fields are implicitly static.
     */
    public interface QueryStringParams {

        public final String BOARD_ID = "board_id";
        public final String GRADE_ID = "grade_id";
        public final String SUBJECT_ID = "subjectId";
        public final String TEXTBOOK_ID = "textbook_id";
        public final String CHAPTER_ID = "CHAPTER_ID";
        public final String TOPIC_ID = "topic_id";
        public final String SLO_ID = "SLO_ID";
        public final String FEATURE = "feature";
        public final String TEST_CATEGORY = "testCategory";
        public final String TEST_ID = "TEST_ID";
        public final String SUMMARY_ID = "SUMMARY_ID";
    }
    
    public static boolean isOfflineOnBoardingVideoAvialble() {
        FileManager fileManager = FileManager.getInstance();
        // The root-directory check runs first, so getRootDir is used only when that directory
        // exists. The video must be named offline_intro.mp4 directly inside it.
        return (fileManager.isRootDirExist() && new File(fileManager.getRootDir().getPath()+File.separator+"offline_intro.mp4").exists());
    }
}
