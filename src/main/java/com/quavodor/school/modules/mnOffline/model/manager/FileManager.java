/*
 * Finds where offline course content sits on external or removable storage and builds file paths
 * into it. getExternalSdcardPath looks for a storage volume that holds the offline folder under
 * the app's Android/data directory and caches it in `mount`. Every content path builder starts
 * from getBoardGradeDirPath, which joins that root with a board-and-grade folder whose name ends
 * in the data version. That version is cached in `dataVersion`, which is filled from the product
 * key file or from folder names, and from version 2 on it adds a course_ level to paths. Each
 * feature lookup builds a directory path, checks that the directory exists, then checks for a
 * named JSON file and returns null when either is missing.
 */
package com.quavodor.school.modules.mnOffline.model.manager;

import android.app.Activity;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.CUtils;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.BordGradeCourseMap;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.mnOffline.model.data.BoardData;
import com.quavodor.school.modules.mnOffline.model.data.OfflineData;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.application.downloader.StorageUtils;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * One shared instance. The fields `mount`, `externalSdcardPth`, `dataVersion` and `userIdMd5` are
 * instance state seen by every caller, so reading a product key or scanning folders changes what
 * later path builders return.
 */
public class FileManager extends Manager implements Serializable {

	/**
	 * Refreshed from getTestOfflineDbPath on every getInstance call, not only when the instance is
	 * first created.
	 */
	public static String testOfflineDbPath;

	private static final String LOG = "FileManager";
	private static volatile FileManager instance;
	/**
	 * Board-grade folder names start with this prefix. The folder scans split names on '_', so
	 * "offline_c_3_g_10_2" becomes ["offline","c","3","g","10","2"]: board at index 2, grade at
	 * index 4, data version at index 5.
	 */
	public String rootFolderPrefix = "offline_c_";
	/**
	 * Null or empty means version 1 to getDataVersion. It is set by
	 * extractProductIdAndDataVersion, by extractUserMd5 and by the folder scans. Once it is
	 * non-empty, getOfflineDataDataVersion and getOfflineDataDataVersionBoardGradeWise return it
	 * without scanning again.
	 */
	private String dataVersion;

	/**
	 * Types of Downloadable files.
	 */
	public static class FileType {
		public static String TEMP_VIDEO_DIRECTORY = ".tempVideo";
		public static String INDEX = "index";
		public static String MNPOC = ".mnpoc";
		/**
		 * Stored files keep their real extension followed by the MNPOC suffix. The lookups append
		 * these constants to a base name, so "index" + JSON is "index.json.mnpoc".
		 */
		public static String MP4 = ".mp4.mnpoc";
		public static String JPG = ".jpg.mnpoc";
		public static String PNG = ".png.mnpoc";
		public static String JSON = ".json.mnpoc";
		public static String PRODUCT_ACTIVATION_KEY_FILE = "productkey.txt";
		public static String SPLIT_DELEMETER = "MNATION";
		public static String TEXT = ".txt";
		public static String COURSE = "course";
	}
	
	public static class VideoFileType {
		public static String MP4 = ".mp4";
		public static String OGG = ".ogg";
		public static String SWF = ".swf";
	}

	private FileManager() {
	}

	/**
	 * Double-checked locking: the outer null test avoids taking the lock once the instance exists,
	 * and `instance` is volatile so other threads see a fully built object.
	 */
	public static FileManager getInstance() {
		
		if (instance == null) {
			synchronized (FileManager.class) {
				if (instance == null) {
					instance = new FileManager();
					
				}
			}
		}
		// Runs on every call, so each getInstance touches external storage and may copy a folder
		// (see getTestOfflineDbPath).
		testOfflineDbPath = getTestOfflineDbPath();
		return instance;
	}

	/**
	 * @Description: Method to get the exact file location of directory at SD
	 *               card.
	 * @return File
	 */
	public File getRootDir(){ 
		// The storage path is looked up lazily and then kept. Once it is non-empty it is not
		// queried again, even if the volume later goes away.
		if(TextUtils.isEmpty(externalSdcardPth)){
			 externalSdcardPth = getExternalSdcardPath();
		}
		if(TextUtils.isEmpty(externalSdcardPth)){
			// No volume holds the offline folder. Callers test for null before using the root.
			return null;
		}else{
		   // rootDirName already starts with "/", so this joins, for example, "/storage/sdcard1" +
		   // "/" + "/Android/data/<package>/files/offline_mn". java.io.File collapses the doubled
		   // separator when it normalizes the path.
		   File dir = new File(externalSdcardPth+File.separator+rootDirName);
		   MLog.d("FileManager", "Sdcard path \t" + externalSdcardPth+ "\tdir.exists()\t" + dir.exists()+"\tdir.isDirectory()\t" + dir.isDirectory());
		    return dir;
		}
	}
	
	private  String mount;
	private  String externalSdcardPth;
	private  UsbManager mUsbManager;
	private String tempDir;
	private String juniorPqTempDir;
	private String offlineFolder = "offline_mn";
	/**
	 * A path relative to a storage volume root. It is resolved through the application singleton
	 * when the field is initialised, so the application must exist before the first getInstance
	 * call.
	 */
	private String rootDirName = "/Android/data/" + QuavodorApplication.getInstance().getApplicationContext().getPackageName() + "/files/" + offlineFolder;


	/**
	 * Walks the attached devices and returns the name of the last one the iterator yields, or null
	 * when none is attached. HashMap iteration order is unspecified, so with several devices the
	 * choice is arbitrary.
	 */
	private String showDevices() { 
		  //get the list of attached devices 
		HashMap<String,UsbDevice> devices = mUsbManager.getDeviceList();   
		String dn = null;
		Iterator<UsbDevice> deviceIterator = devices.values().iterator();
		while(deviceIterator.hasNext()) {
		UsbDevice device = deviceIterator.next();
		MLog.d("usb", "name: "+device.getDeviceName()+", ID: "+device.getDeviceId());
		dn = device.getDeviceName();
		}
		return dn;
	}
	
	/**
	 * Description: Method to get external sdcard Root path.
	 * @return external path
	 */
	public String getExternalSdcardPath() {
		// A cached mount is reused only while its offline folder still exists under it. Otherwise
		// API 19 and later search the app-specific external directories, and older versions scan
		// the storage list.
		if(mount!=null && checkMnOfflineFolder(mount)){
			return mount;
		}else if (Build.VERSION.SDK_INT >= 19) {
			//for above kitkat;
			String s = getAboveKitKatPath();
			return s;
		}else{
			//for below kitkat;
			String s= getBelowKitKatPath();
			return s;
		}
	}

	private String getAboveKitKatPath() {
		// getExternalFilesDirs gives one entry per storage volume, and an entry can be null when
		// that volume is unavailable; the loop skips null entries.
		File externalSdcardPathFiles[] = QuavodorApplication.getInstance().getApplicationContext().getExternalFilesDirs(null );
		if(externalSdcardPathFiles==null){
			return getBelowKitKatPath();
		}else{
		String filteredPath = "";
		boolean flag = false; 
		for(int j=0;j<externalSdcardPathFiles.length;j++){
		    if(externalSdcardPathFiles[j]!=null){
		    	// For example, "/storage/sdcard1/Android/data/<package>/files" becomes
		    	// ".../files/offline_mn". The first volume where this folder exists stops the
		    	// loop.
		    	String path = externalSdcardPathFiles[j].getAbsolutePath()+File.separator+offlineFolder;
		    	filteredPath = path;
		    	File f = new File(path);
		    	if(f.exists()){
		    		flag = true;
		    		break;
		    	}
		    }
		}
		if(flag){
		// The volume root is recovered by cutting at the first "/Android". For the example above,
		// s[0] is "/storage/sdcard1", and it is cached in `mount` before being returned.
		String [] s = filteredPath.split("/Android");
		if (s.length>0) {
			mount=s[0];
			return s[0];
		}else{
			return getBelowKitKatPath(); 
		}
	}else{
			// No app-specific directory holds the offline folder, so the older storage-list scan
			// is tried as a fallback.
			return getBelowKitKatPath();
		}
		}
	}
   
	
	/**
	 * Asks readExternalStorage for the first volume that contains rootDirName. It caches that
	 * volume's path in `mount`, or clears `mount` when none is found, so a stale mount is not
	 * kept.
	 */
	private String getBelowKitKatPath() {
		//for below kitkat;
		StorageUtils.StorageInfo extPath = null;
		extPath = readExternalStorage(rootDirName);
		
		if (extPath == null){
			mount=null;
			return null;
		}else{
			mount=extPath.path;
			return extPath.path;
		}
	}

	private boolean checkMnOfflineFolder(String mount) {

		// Same composition as getRootDir: mount plus rootDirName, with a doubled separator that
		// File normalizes.
		File dir = new File(mount+File.separator+rootDirName);
		if (dir.exists()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @Description: Method to get the exact file location of Study Material Json file
	 *               at SD Card.
	 * @return File location
	 */
	public String getStudyMaterialJsonFilePath(int boardId, int gradeId, int subjectId, int topicId, int chapterId, int tpId) {
		// Two gates: the study material directory must be a directory, then the index file inside
		// it must exist. Either failing gives null.
		if (isStudyMaterialDirExists(boardId, gradeId, subjectId, topicId, chapterId, tpId)) {
			String studyMaterialDirPath = getStudyMaterialDirPath(boardId, gradeId, subjectId, topicId, chapterId, tpId);
			// Resolves to ".../tp_<tpId>/index.json.mnpoc".
			File file = new File(studyMaterialDirPath + File.separator
					+ FileType.INDEX + FileType.JSON);
			if (file.exists()) {
				return file.getPath().toString();
			}
		}
		return null;
	}

	/**
	 * @Param: 			boardId, gradeId, subjectId, topicId, chapterId
	 *
	 * @Description: 	Method to verify existence of Path of Puzzle JSON file
	 *               
	 * @return String 	PuzzleJSON File Patch
	 */
	public String getPuzzleJsonFilePath(int boardId, int gradeId, int subjectId, int topicId, int chapterId) {
		// Before data version 2 getPuzzleDirPath returns "", and new File("") is not a directory,
		// so this method returns null for older data.
		if (isPuzzleDirExists(boardId, gradeId, subjectId, topicId, chapterId)) {
			String puzzleDirPath = getPuzzleDirPath(boardId, gradeId, subjectId, topicId, chapterId);
			File file = new File(puzzleDirPath + File.separator
					+ FileType.INDEX + FileType.JSON);
			if (file.exists()) {
				return file.getPath().toString();
			}
		}
		return null;
	}

	/**
	 * @Description: Method to get the exact file location of Test prep Test Listing Json file
	 *               at SD Card.
	 * @param boardId
	 * @param gradeId
	 * @param testPrepId
	 * @return File location
	 */
	public String getTestPrepTestListingJsonFilePath(int boardId, int gradeId,
			String testPrepId) {
		// testPrepId "5" selects the sample test folder and "3" the solved paper folder; see
		// getTestPrepTestListDirPath for other ids.
		if (isTestPrepTestListDirExists(boardId, gradeId, testPrepId)) {
			String testPrepTestListDirPath = getTestPrepTestListDirPath(boardId, gradeId, testPrepId);
			File file = new File(testPrepTestListDirPath + File.separator
					+ "index" + FileType.JSON);
			if (file.exists()) {
				return file.getPath().toString();
			}
		}
		return null;
	}
	
	/**
	 * @Description: Method to get the exact file location of Subject Test Listing Json 
     * 					file at SD Card.
	 * @param boardId
	 * @param gradeId
	 * @param subjectId
	 * @param topicId
	 * @param chapterId
	 * @return File location
	 */
	public String getTestListingJsonFilePath(int boardId,
			int gradeId, int subjectId, int topicId, int chapterId) {
		// Looks for index.json.mnpoc in the fixed chapter_test_feature_1 folder under the chapter.
		if (isTestListDirExists(boardId, gradeId, subjectId, topicId,chapterId)) {
			String testListDirPath = getTestListDirPath(
					boardId, gradeId, subjectId, topicId, chapterId);
			File file = new File(testListDirPath + File.separator
					+ "index" + FileType.JSON);
			if (file.exists()) {
				return file.getPath().toString();
			}
		}
		return null;
	}

	/**
	 * @Description: Method to get the exact file location of Sample Test Listing Json file
	 *               for offline.
	 * @param boardId
	 * @param gradeId
	 * @param subjectId
	 * @return File location
	 */	
     public String getSampleTestListingJsonFilePath(int boardId,	int gradeId, int subjectId) {
		// The sample test listing sits at subject level, with no topic or chapter folders.
		if (isSampleTestListDirExists(boardId, gradeId, subjectId)) {
			String sampleTestListDirPath = getSampleTestListDirPath(
					boardId, gradeId, subjectId);
			File file = new File(sampleTestListDirPath + File.separator
					+ "index" + FileType.JSON);
			if (file.exists()) {
				return file.getPath().toString();
			}
		}
		return null;
	}

     /**
 	 * @Description: Method to get the exact file location of Chapter Test Questions Json file
 	 *               at SD Card.
 	 * @param boardId
 	 * @param gradeId
 	 * @param subjectId
 	 * @param topicId
 	 * @param chapterId
 	 * @param questionsId
     * @param isIndex
     * @param isVideo
 	 * @return File location
 	 */
 	public String getChapterTestQuestionsJsonFilePath(
 			int boardId, int gradeId, int subjectId, int topicId, int chapterId, int questionsId, boolean isIndex, boolean isVideo) {
 		if (isChapterTestQuesDirExists(boardId, gradeId, subjectId, topicId, chapterId,questionsId)) {
 			String chapterTestQuesDirPath = getChapterTestQuesDirPath(
 					boardId, gradeId, subjectId, topicId, chapterId, questionsId);
            // Starts as the directory itself. When neither flag is set, the directory (already
            // known to exist) is returned. isIndex wins when both flags are true.
            File file = new File(chapterTestQuesDirPath);
 			if(isIndex){
 				file = new File(chapterTestQuesDirPath + File.separator + "index" + FileType.JSON);
 			}else if(isVideo){
 				file = new File(chapterTestQuesDirPath + File.separator + "video" + FileType.JSON);
 			}
 			if (file.exists()) {
 				return file.getPath().toString();
 			}
 		}
 		return null;
 	}

	/**
	 * @Description: Method to get the exact file location of sample Test Questions Json file
	 *               for offline 
	 * @param boardId
	 * @param gradeId
	 * @param subjectId
	 * @param questionsId
     * @param isIndex
     * @param isVideo
	 * @return File location 
	 */ 	
    public String getTestSampleQuestionsJsonFilePath(int boardId,
	    int gradeId, int subjectId, int questionsId, boolean isIndex, boolean isVideo) {
		// Same flag handling as the chapter test lookup: isIndex picks index.json.mnpoc, otherwise
		// isVideo picks video.json.mnpoc, otherwise the directory path is returned.
		if (isSampleQuesDirExists(boardId, gradeId, subjectId, questionsId)) {
			String sampleTestQuesDirPath = getSampleTestQuesDirPath(
					boardId, gradeId, subjectId, questionsId);
             File file = new File(sampleTestQuesDirPath);
             if(isIndex){
     			file = new File(sampleTestQuesDirPath + File.separator + "index" + FileType.JSON);
     		}else if(isVideo){
     			file = new File(sampleTestQuesDirPath + File.separator + "video" + FileType.JSON);
     		}
            if (file.exists()) {
				return file.getPath().toString();
			}
		}
		return null;
	    }
    
    /**
     * @Description: Method to get the exact file location of test prep sample Test Questions Json file
     *               for offline 
     * @param boardId
     * @param gradeId
     * @param questionsId
     * @param isIndex
     * @param isVideo
     * @return File location 
     */ 	
    public String getTestPrepTestSampleQuestionsJsonFilePath(
    		int boardId, int gradeId, int questionsId, boolean isIndex, boolean isVideo){
    	
    	// The test prep sample folder has no subject level; the questions folder sits right under
    	// the board-grade root or the course folder.
    	if (isTestPrepSampleQuesDirExists(boardId, gradeId, questionsId)) {
			String testPrepSampleTestQuesDirPath = getTestPrepSampleTestQuesDirPath(boardId, gradeId, questionsId);
            
             File file = new File(testPrepSampleTestQuesDirPath);
             if(isIndex){
     			file = new File(testPrepSampleTestQuesDirPath + File.separator + "index" + FileType.JSON);
     		}else if(isVideo){
     			file = new File(testPrepSampleTestQuesDirPath + File.separator + "video" + FileType.JSON);
     		}
            if (file.exists()) {
				return file.getPath().toString();
			}
		}
		return null;
    }
    
    /**
     * @Description: Method to get the exact file location of test prep solved paper Test Questions Json file
     *               for offline 
     * @param boardId
     * @param gradeId
     * @param questionsId
     * @param isIndex
     * @param isVideo
     * @return File location 
     */ 	
    public String getTestPrepTestsolvedPapersJsonFilePath(
    		int boardId, int gradeId, int questionsId, boolean isIndex, boolean isVideo){
    	
    	// The same index, video or directory choice as the other question lookups, under
    	// solved_paper_feature_3.
    	if (isTestPrepSolvedPaperDirExists(boardId, gradeId, questionsId)) {
			String testPrepSolvedPaperQuesDirPath = getTestPrepSolvedPaperQuesDirPath(boardId, gradeId, questionsId);
            
             File file = new File(testPrepSolvedPaperQuesDirPath);
             if(isIndex){
     			file = new File(testPrepSolvedPaperQuesDirPath + File.separator + "index" + FileType.JSON);
     		}else if(isVideo){
     			file = new File(testPrepSolvedPaperQuesDirPath + File.separator + "video" + FileType.JSON);
     		}
            if (file.exists()) {
				return file.getPath().toString();
			}
		}
		return null;
    }
	   
	   	/**
  		 * @Description: Method to get the location of TopicTest  File
  		 * @return File location
  		 */
  		public String getStudyMaterialTopicTestJsonFilePath(int boardId, int gradeId, int subjectId, int topicId,int chapterId, int tpId) {
  			if (isStudyMaterialDirExists(boardId, gradeId, subjectId, topicId,chapterId, tpId)) {
  				String studyMaterialDirPath = getStudyMaterialDirPath(boardId, gradeId, subjectId, topicId,chapterId, tpId);
  				// The topic test index is nested one level deeper, at
  				// ".../tp_<tpId>/questions/index.json.mnpoc".
  				File file = new File(studyMaterialDirPath+"/questions/index"+FileType.JSON);
  				if (file.exists()) {
  					return file.getPath().toString();
  				}
  			}
  			return null;
  	}
  		
  		
	   	/**
 		 * @Description: Method to get the location of Video json  File
 		 * @return File location
 		 */
 		public String getStudyMaterialVideoJsonFilePath(int boardId, int gradeId, int subjectId, int topicId,int chapterId, int tpId) {
 			if (isStudyMaterialDirExists(boardId, gradeId, subjectId, topicId,chapterId, tpId)) {
 				String studyMaterialDirPath = getStudyMaterialDirPath(boardId, gradeId, subjectId, topicId,chapterId, tpId);
 				// Resolves to ".../tp_<tpId>/video.json.mnpoc", next to the study material index.
 				File file = new File(studyMaterialDirPath+"/video"+FileType.JSON);
 				if (file.exists()) {
 					return file.getPath().toString();
 				}
 			}
 			return null;
 	}
 	
		 				
	   	/**
		 * @Description: Method to get the location of TopicVideo  File
		 * @return File location
		 */
		public String getChapterVideoJsonFilePath(int boardId, int gradeId, int subjectId, int topicId, int chapterId) {
			if (isChapterVideosDirExists(boardId, gradeId, subjectId, topicId,chapterId)) {
				String chapterVideosDirPath = getChapterVideosDirPath(boardId, gradeId, subjectId,topicId,chapterId);
				// The video metadata lives at chapter level, not inside a tp_ folder:
				// ".../ch_<chapterId>/video_meta_data.json.mnpoc".
				File file = new File(chapterVideosDirPath+"/video_meta_data"+FileType.JSON);
				if (file.exists()) {
					return file.getPath().toString();
				}
			}
			return null;
	}

		/**
		 * @Description: Method to get the location of the Html5 activity or video json File
		 * @return File location
		 */
		public String getHtml5VideoJsonFilePath(String url, int boardId, int gradeId, int subjectId, int topicId, int chapterId, int tpId) {
			if (isStudyMaterialDirExists(boardId, gradeId, subjectId, topicId, chapterId, tpId)) {
				String studyMaterialDirPath = getStudyMaterialDirPath(boardId, gradeId, subjectId, topicId, chapterId, tpId);
				// activities and videos are listed in separate json files
				String fileName = url.contains("activity_id") ? "/html5activity" : "/html5video";
				File file = new File(studyMaterialDirPath + fileName + FileType.JSON);
				if (file.exists()) {
					return file.getPath().toString();
				}
			}
			return null;
		}


     /**
	 * @Description: Method to get the exact file location of Subject listing Json file
	 *               at SD Card.
	 * @param boardId
	 * @param gradeId
	 * @return File location 
	 */
	public String getListingJsonFilePath(int boardId, int gradeId) {
		// The subject listing folder is the board-grade root itself, so the index is read from
		// there with no course level, even for data version 2.
		if (issubjectlistingDirExists(boardId, gradeId)) {
			String subjectListingDirPath = getSubjectListingDirPath(boardId, gradeId);
			File file = new File(subjectListingDirPath + File.separator
					+ "index" + FileType.JSON);
			if (file.exists()) {
				return file.getPath().toString();
			}
		}
		return null;
	}

	
		 				
		/**
		 * @Description: Method to get the exact file location of Subject Revision 
		 * 					Notes Json file at SD Card.
		 * @param boardId
		 * @param gradeId
		 * @param subjectId
		 * @param topicId
		 * @param documentId
		 *  
		 * @return File location
		 */
		public String getRevisionNotesJsonFilePath(int boardId,
				int gradeId, int subjectId, int topicId, int documentId) {
			if (isSRevisionNotesDirExists(boardId, gradeId, subjectId,topicId,documentId)) {
				String revisionNotesDirPath = getRevisionNotesDirPath(boardId,
						gradeId, subjectId, topicId, documentId);
				File file = new File(revisionNotesDirPath + File.separator
						+ "index" + FileType.JSON);
				if (file.exists()) {
					return file.getPath().toString();
				}
			}
			return null;
	    }	
	    
	   
			 				
		/**
		 * @Description: Method to get the exact file location of Subject Ncert 
		 * 					Solutions Json file at SD Card.
		 * @param boardId
		 * @param gradeId
		 * @param subjectId
		 * @param topicId
		 * @param documentId
		 * @param isVideo
		 *  
		 * @return File location
		 */
		public String getNcertSolutionJsonFilePath(int boardId,
				int gradeId, int subjectId, int topicId, int documentId, boolean isVideo) {
			// Only the directory is checked. The video or index path is returned whether or not
			// that file exists, so callers must cope with a missing file.
			if (isNcertSolutionDirExists(boardId, gradeId, subjectId,topicId,documentId)) {
				String ncertDirPath = getNcertDirPath(boardId,
						gradeId, subjectId, topicId, documentId);
				File file=null;
					 if(isVideo)
						 file = new File(ncertDirPath + File.separator
									+ "video" + FileType.JSON);
					 else
						 file = new File(ncertDirPath + File.separator
									+ "index" + FileType.JSON); 
				return file.getPath();
					}
			return null;
		}
		/**
		 * Reads text line by line and appends "\n" after each line, so non-empty content always
		 * ends in a newline and CRLF endings become LF. Any exception, such as a missing file,
		 * returns null. The whole content is logged.
		 */
		public String readFile(String pathName) { 
			
			 File file = new File(pathName);
				StringBuilder sb = new StringBuilder();
				BufferedReader br = null;
				try {
					FileReader fileReader = null;
					fileReader = new FileReader(file);
					 br = new BufferedReader(fileReader);
					 String line = null;
					 while((line= br.readLine()) != null) {
						  sb.append(line+"\n");
						}
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
		        MLog.d(LOG, "data"+"\t"+sb  );
			 return sb.toString();
		}
		
		/**
		 * @Description: Method to check whether directory of Study Material Path exists or not.
		 * @return boolean
		 */
		private boolean isStudyMaterialDirExists(int boardId,
				int gradeId, int subjectId, int topicId,int chapterId, int tpId) {
			// When storage is missing, getBoardGradeDirPath returns "", so the built path starts
			// at the filesystem root (for example "/subject_5/...") and this check is false.
			File dir = new File(getStudyMaterialDirPath(boardId, gradeId,
					subjectId, topicId,chapterId, tpId));
			if (dir.isDirectory()) {
				return true;
			}
			return false;
		}
		
		private boolean isChapterVideosDirExists(int boardId,
				int gradeId, int subjectId, int topicId,int chapterId) {
			File dir = new File(getChapterVideosDirPath(boardId, gradeId,
					subjectId, topicId,chapterId));
			if (dir.isDirectory()) {
				return true;
				}
			return false;
		}
		
		private boolean isPuzzleDirExists(int boardId, int gradeId, int subjectId,
				int topicId, int chapterId) {
			File dir = new File(getPuzzleDirPath(boardId, gradeId, subjectId,
					topicId,chapterId));
			if (dir.isDirectory()) {
				return true;
				}
			return false;
			}	
		
    	/**
 		 * @Description: Method to check whether directory of Sample TestListing Path exists or not.
 		 * @param boardId
 		 * @param gradeId
 		 * @param subjectId
 		 * @return boolean
 		 */
 		public boolean isSampleTestListDirExists(int boardId,
 				int gradeId, int subjectId) {
 			File dir = new File(getSampleTestListDirPath(boardId, gradeId,
 					subjectId));
 			
 			if (dir.isDirectory()) {
 				return true;
 			}
 			return false;
 		}
 		
 		   	/**
  		 * @Description: Method to check whether directory of Test prep Test list Path exists or not.
  		 * @param boardId
  		 * @param gradeId
  		 * @param testPrepId
  		 * @return boolean
  		 */
  		public boolean isTestPrepTestListDirExists(int boardId,
  				int gradeId, String testPrepId) {
  			File dir = new File(getTestPrepTestListDirPath(boardId, gradeId,
  					testPrepId));
  			
  			if (dir.isDirectory()) {
  				return true;
  			}
  			return false;
  		}
  		
     	/**
 		 * @Description: Method to check whether directory of Subject TestListing Path exists or not.
 		 * @return boolean
 		 */
 		public boolean isTestListDirExists(int boardId,
 				int gradeId, int subjectId, int topicId,int chapterId) {
 			File dir = new File(getTestListDirPath(boardId, gradeId,
 					subjectId, topicId,chapterId));
 			if (dir.isDirectory()) {
 				return true;
 			}
 			return false;
 		}
 		
 	   	/**
  		 * @Description: Method to check whether directory of Chapter Test Questions Path exists or not.
  		 * @param boardId
  		 * @param gradeId
  		 * @param subjectId
  		 * @param topicId
  		 * @param chapterId
  		 * @param questionsId
  		 * @return boolean
  		 */
  		public boolean isChapterTestQuesDirExists(int boardId,
  				int gradeId, int subjectId, int topicId,int chapterId,
  				int questionsId) {
  			File dir = new File(getChapterTestQuesDirPath(boardId, gradeId, subjectId, topicId,chapterId,questionsId));
  			if (dir.isDirectory()) {
  				return true;
  			}
  			return false;
  		}

     	/**
  		 * @Description: Method to check whether directory of Sample Test Questions Path exists or not.
  		 * @return boolean
  		 */
  		public boolean isSampleQuesDirExists(int boardId,
  				int gradeId, int subjectId, int questionsId) {
  			File dir = new File(getSampleTestQuesDirPath(boardId, gradeId, subjectId,questionsId));
  			if (dir.isDirectory()) {
  				return true;
  			}
  			return false;
  		}
  		
  		/**
  		 * @param boardId
  		 * @param gradeId
  		 * @param questionsId
  		 * @return boolean
  		 */
  		public boolean isTestPrepSampleQuesDirExists(int boardId,
  				int gradeId, int questionsId){
  			
  			File dir = new File(getTestPrepSampleTestQuesDirPath(boardId, gradeId, questionsId));
  			if (dir.isDirectory()) {
  				return true;
  			}
  			return false;
  		}
  		
  		/**
  		 * @param boardId
  		 * @param gradeId
  		 * @param questionsId
  		 * @return boolean
  		 */
  		public boolean isTestPrepSolvedPaperDirExists(int boardId,
  				int gradeId, int questionsId){
  			
  			File dir = new File(getTestPrepSolvedPaperQuesDirPath(boardId, gradeId, questionsId));
  			if (dir.isDirectory()) {
  				return true;
  			}
  			return false;
  		}

		/**
		 * @Description: Method to check whether directory of Subject Revision
		 *               Notes Path exists or not.
		 * @param boardId
		 * @param gradeId
		 * @param subjectId
		 * @param topicId
		 * @param documentId
		 * @return boolean
		 */
		private boolean isSRevisionNotesDirExists(int boardId,
				int gradeId, int subjectId, int topicId,
				int documentId) {
			File dir = new File(getRevisionNotesDirPath(boardId, gradeId,
					subjectId, topicId,documentId));
			if (dir.isDirectory()) {
				return true;
			}
			return false;
		}
		
		/**
		 * @Description: Method to check whether directory of Subject ncert
		 *               solutions Path exists or not.
		 * @param boardId
		 * @param gradeId
		 * @param subjectId
		 * @param topicId
		 * @param documentId
		 * @return boolean
		 */
		private boolean isNcertSolutionDirExists(int boardId,
				int gradeId, int subjectId, int topicId,
				int documentId) {
			File dir = new File(getNcertDirPath(boardId, gradeId,
					subjectId, topicId,documentId));
			if (dir.isDirectory()) {
				return true;
			}
			return false;
		}

		
		/**
		 * @Description: Method to get the exact file location of Study Material Path.
		 * @return String
		 */
		public String getStudyMaterialDirPath(int boardId, int gradeId,
				int subjectId, int topicId,int chapterId, int tpId) {
			// Example: with root ".../offline_c_3_g_10_2", version 2, course 7, subject 5, topic
			// 11, chapter 20 and tp 42, the result is
			// ".../offline_c_3_g_10_2/course_7/subject_5/t_11/ch_20/tp_42". Version 1 leaves out
			// "/course_7".
			StringBuilder sb = new StringBuilder();
			// This call runs first and may fill `dataVersion` through getOfflineDataDataVersion,
			// so the getDataVersion test below sees the scanned value.
			String rootPath = getBoardGradeDirPath(boardId, gradeId);
			String subject = File.separator + "subject_" + subjectId;
			String topic = File.separator + "t_" + topicId;
			String chapter = File.separator + "ch_" + chapterId;
			String TP = File.separator + "tp_" + tpId;
			// The course id comes from the application singleton, not from a parameter, so these
			// paths follow whichever course is currently selected.
			if(getDataVersion()>=2){
				String subjectTemp = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
				sb.append(rootPath);
				sb.append(subjectTemp);
				sb.append(subject);
				sb.append(topic);
				sb.append(chapter);
				sb.append(TP);
			}
			else{
				sb.append(rootPath);
				sb.append(subject);
				sb.append(topic);
				sb.append(chapter);
				sb.append(TP);
			}
			return sb.toString();
		}
		
		/**
		 * @Description: Method to get the exact file location of Chapter Video Path.
		 * @return String
		 */
		public String getChapterVideosDirPath(int boardId, int gradeId,
				int subjectId, int topicId,int chapterId) {
			// Same layout as getStudyMaterialDirPath but stops at the chapter folder.
			StringBuilder sb = new StringBuilder();
			String rootPath = getBoardGradeDirPath(boardId, gradeId);
			String subject = File.separator + "subject_" + subjectId;
			String topic = File.separator + "t_" + topicId;
			String chapter = File.separator + "ch_" + chapterId;
			if(getDataVersion()>=2){
				String subjectTemp = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
				sb.append(rootPath);
				sb.append(subjectTemp);
				sb.append(subject);
				sb.append(topic);
				sb.append(chapter);
			}
			else{
				sb.append(rootPath);
				sb.append(subject);
				sb.append(topic);
				sb.append(chapter);
			}
			return sb.toString();
		}
		
		/**
		 * @Description: Puzzle folders exist only from data version 2 on; for older data
		 *               an empty path is returned.
		 * @return String
		 */
		public String getPuzzleDirPath(int boardId, int gradeId,
				int subjectId, int topicId,int chapterId) {
			// Only data version 2 and later have an activity folder under the chapter. For older
			// data nothing is appended and "" is returned.
			StringBuilder sb = new StringBuilder();
			String rootPath = getBoardGradeDirPath(boardId, gradeId);
			String subject = File.separator + "subject_" + subjectId;
			String topic = File.separator + "t_" + topicId;
			String chapter = File.separator + "ch_" + chapterId;
			String tp = File.separator + "activity";
			if(getDataVersion()>=2){
				String subjectTemp = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
				sb.append(rootPath);
				sb.append(subjectTemp);
				sb.append(subject);
				sb.append(topic);
				sb.append(chapter);
				sb.append(tp);
			}
			return sb.toString();
			}
		
        /**
		 * @Description: Method to get the exact file location of Test Listing
		 *               Path for TestPrep.
		 * @param boardId
		 * @param gradeId
		 * @param testPrepId
		 * @return String
		 */
		public String getTestPrepTestListDirPath(int boardId, int gradeId,	String testPrepId) {
			
			StringBuilder sb = new StringBuilder();
			String rootPath = getBoardGradeDirPath(boardId, gradeId);
			String rootPath2 = "";
			// "5" maps to "/sample_test_feature_" and "3" to "/solved_paper_feature_", and the id
			// is appended after them, giving ".../sample_test_feature_5". With any other id
			// rootPath2 stays empty and the id is appended straight onto the root path. testPrepId
			// must not be null.
			if(testPrepId.equalsIgnoreCase("5")){
				rootPath2 =File.separator + "sample_test_feature_";
			}else if(testPrepId.equalsIgnoreCase("3")){
				rootPath2 =File.separator + "solved_paper_feature_";
			}
			
			if(getDataVersion()>=2){
				String subject = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
				sb.append(rootPath);
				sb.append(subject);
				sb.append(rootPath2);
			}
			else{
				
				sb.append(rootPath);
				sb.append(rootPath2);
			}
			sb.append(testPrepId);
			return sb.toString();
		}
		
		/**
		 * @Description: Method to get the exact file location of Test Listing
		 *               Path.
		 * @param boardId
		 * @param gradeId
		 * @param subjectId
		 * @param topicId
		 * @param chapterId
		 * @return String
		 */
		public String getTestListDirPath(int boardId, int gradeId,	int subjectId, int topicId,int chapterId) {
			
			StringBuilder sb = new StringBuilder();
			String rootPath = getBoardGradeDirPath(boardId, gradeId);
			String subject = File.separator + "subject_" + subjectId;
			String topic = File.separator + "t_" + topicId;
			String chap = File.separator + "ch_" + chapterId;
			// The chapter test folder name is fixed; every chapter uses the same feature suffix.
			String TP = File.separator + "chapter_test_feature_1";
			
			
			if(getDataVersion()>=2){
				String subjectTemp = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
				sb.append(rootPath);
				sb.append(subjectTemp);
				sb.append(subject);
				sb.append(topic);
				sb.append(chap);
				sb.append(TP);
			}
			else{
				sb.append(rootPath);
				sb.append(subject);
				sb.append(topic);
				sb.append(chap);
				sb.append(TP);
			}
			return sb.toString();
		}	

		/**
		 * @Description: Method to get the exact file location of Sample Test Listing Path.
		 * @param boardId
		 * @param gradeId
		 * @param subjectId
		 * @return String
		 */
		public String getSampleTestListDirPath(int boardId,
				int gradeId, int subjectId) {
			
			StringBuilder sb = new StringBuilder();
			String rootPath = getBoardGradeDirPath(boardId, gradeId);
			String subject = File.separator + "subject_" + subjectId;
			String TP = File.separator + "sample_test_feature_5";
			
			if(getDataVersion()>=2){
				String subjectTemp = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
				sb.append(rootPath);
				sb.append(subjectTemp);
				sb.append(subject);
				sb.append(TP);
			}
			else{
				sb.append(rootPath);
				sb.append(subject);
				sb.append(TP);
			}
			return sb.toString();
		}
		

		/**
		 * @Description: Method to get the exact file location of BoardPaperSolutions Path.
		 * @param boardId
		 * @param gradeId
		 * @param subjectId
		 * @param questionsId
		 * @return String
		 */
		public String getBoardPaaperSolutionsDirPath(int boardId,
				int gradeId, int subjectId, int questionsId) {
			
			// Same layout as getBoardPaperDataDirPath: subject, board_paper_feature_4, then
			// questions_<questionsId>.
			StringBuilder sb = new StringBuilder();
			String rootPath = getBoardGradeDirPath(boardId, gradeId);
			String subject = File.separator + "subject_" + subjectId;
			String TP = File.separator + "board_paper_feature_4";
			String questionId = File.separator + "questions_" +questionsId ;
			
			if(getDataVersion()>=2){
				String subjectTemp = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
				sb.append(rootPath);
				sb.append(subjectTemp);
				sb.append(subject);
				sb.append(TP);
				sb.append(questionId);
			}
			else{
				sb.append(rootPath);
				sb.append(subject);
				sb.append(TP);
				sb.append(questionId);
			}
			return sb.toString();
		}

		/**
		 * @Description: Method to get the exact file location of Chapter Test Questions
		 *               Path.
		 * @param boardId
		 * @param gradeId
		 * @param subjectId
		 * @param topicId
		 * @param chapterId
		 * @param questionsId
		 * @return String
		 */
		public String getChapterTestQuesDirPath(int boardId,
				int gradeId, int subjectId, int topicId,int chapterId, 
				int questionsId) {
			
			StringBuilder sb = new StringBuilder();
			String rootPath = getBoardGradeDirPath(boardId, gradeId);
			String subject = File.separator + "subject_" + subjectId;
			String topic = File.separator + "t_" + topicId;
			String chap = File.separator + "ch_" + chapterId;
			String TP = File.separator + "chapter_test_feature_1";
			// Example: question set 9 of chapter 20 ends in
			// "/ch_20/chapter_test_feature_1/questions_9".
			String questionId = File.separator + "questions_" +questionsId;
		
			
			if(getDataVersion()>=2){
				String subjectTemp = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
				sb.append(rootPath);
				sb.append(subjectTemp);
				sb.append(subject);
				sb.append(topic);
				sb.append(chap);
				sb.append(TP);
				sb.append(questionId);
			
			}
			else{
				sb.append(rootPath);
				sb.append(subject);
				sb.append(topic);
				sb.append(chap);
				sb.append(TP);
				sb.append(questionId);
			
			}
			return sb.toString();
	   }

       /**
		 * @Description: Method to get the exact file location of Sample Test Questions
		 *               Path.
		 * @param boardId
		 * @param gradeId
		 * @param subjectId
		 * @param questionsId
		 * @return String
		 */
        public String getSampleTestQuesDirPath(
			int boardId, int gradeId, int subjectId, int questionsId) {
		
		StringBuilder sb = new StringBuilder();
		String rootPath = getBoardGradeDirPath(boardId, gradeId);
		String subject = File.separator + "subject_" + subjectId;
		// Sample test question sets live under the subject, with no topic or chapter levels.
		String TP = File.separator + "sample_test_feature_5"; 
		String questionId = File.separator + "questions_" +questionsId ;	
		
		if(getDataVersion()>=2){
			String subjectTemp = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
			sb.append(rootPath);
			sb.append(subjectTemp);
			sb.append(subject);
			sb.append(TP);
			sb.append(questionId);
		}
		else{
		
		sb.append(rootPath);
		sb.append(subject);
		sb.append(TP);
		sb.append(questionId);
		}
		return sb.toString();
	}
        
        /**
         * @param boardId
         * @param gradeId
         * @param questionsId
         * @return String
         */
        public String getTestPrepSampleTestQuesDirPath(int boardId, int gradeId, int questionsId){
        	StringBuilder sb = new StringBuilder();
    		String rootPath = getBoardGradeDirPath(boardId, gradeId);
    		// The test prep sample path has no subject level, unlike getSampleTestQuesDirPath,
    		// which shares the same feature folder name.
    		String TP = File.separator + "sample_test_feature_5";
    		String questionId = File.separator + "questions_" +questionsId ;
    		
    		if(getDataVersion()>=2){
    			
    			String subjectTemp = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
    			sb.append(rootPath);
    			sb.append(subjectTemp);
    			sb.append(TP);
    			sb.append(questionId);
    		}
    		else{
    			sb.append(rootPath);
    			sb.append(TP);
    			sb.append(questionId);
    		}
    		return sb.toString();
        }
        
        /**
         * @param boardId
         * @param gradeId
         * @param questionsId
         * @return String
         */
        public String getTestPrepSolvedPaperQuesDirPath(int boardId, int gradeId, int questionsId){
        	StringBuilder sb = new StringBuilder();
    		String rootPath = getBoardGradeDirPath(boardId, gradeId);
    		// Solved papers use the same layout as the test prep samples, under
    		// solved_paper_feature_3.
    		String TP = File.separator + "solved_paper_feature_3";
    		String questionId = File.separator + "questions_" +questionsId ;
    		
    		if(getDataVersion()>=2){
    			String subjectTemp = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
    			sb.append(rootPath);
    			sb.append(subjectTemp);
    			sb.append(TP);
    			sb.append(questionId);
    		}
    		else{
    			sb.append(rootPath);
    			sb.append(TP);
    			sb.append(questionId);
    		}
    		return sb.toString();
        }
        

		/**
		 * @Description: Method to get the exact file location of Subject Revision 
		 * 					Notes .
		 * @param boardId
		 * @param gradeId
		 * @param subjectId
		 * @param topicId
		 * @param documentId
		 * @return String
		 */
		private String getRevisionNotesDirPath(int boardId, int gradeId,
				int subjectId, int topicId,int documentId) {
			StringBuilder sb = new StringBuilder();
			String rootPath = getBoardGradeDirPath(boardId, gradeId);
			String subject = File.separator + "subject_" + subjectId;
			String topic = File.separator + "t_" + topicId;
			// Revision notes sit at topic level as rn_<documentId>, with no chapter folder.
			String document = File.separator + "rn_" +documentId ;
			
			
			if(getDataVersion()>=2){
				String subjectTemp = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
				sb.append(rootPath);
				sb.append(subjectTemp);
				sb.append(subject);
				sb.append(topic);
				sb.append(document);
				
			}
			else{
				sb.append(rootPath);
				sb.append(subject);
				sb.append(topic);
				sb.append(document);
				
			}
			return sb.toString();
		}
		

		/**
		 * @Description: Method to check whether directory of subject listing folder exists or not.
		 * @param boardId
		 * @param gradeId
		 * @return boolean
		 */
		private boolean issubjectlistingDirExists(int boardId, int gradeId) {
			File dir = new File(
					getSubjectListingDirPath(boardId, gradeId));
			if (dir.isDirectory()) {
				return true;
			}
			return false;
		}
		

		/**
		 * @Description: Method to get the exact file location of subject listing folder.
		 * @param boardId
		 * @param gradeId
		 * @return String
		 */
		private String getSubjectListingDirPath(int boardId, int gradeId) {
			// Returns the board-grade root unchanged; subject listing data has no deeper folder.
			StringBuilder sb = new StringBuilder();
			String rootPath = getBoardGradeDirPath(boardId, gradeId);
			sb.append(rootPath);
			MLog.d(LOG, "studyMaterialDirPath\t"+sb  );
			return sb.toString();

		}
		
		
		/**
		 * @Description: Method to get the exact file location of Ncert Solutions Path.
		 * @param boardId
		 * @param gradeId
		 * @param subjectId
		 * @param topicId
		 * @param documentId
		 * @return String
		 */
		private String getNcertDirPath(int boardId, int gradeId,
				int subjectId, int topicId,int documentId) {
			StringBuilder sb = new StringBuilder();
			String rootPath = getBoardGradeDirPath(boardId, gradeId);
			String subject = File.separator + "subject_" + subjectId;
			String topic = File.separator + "t_" + topicId;
			// Textbook solutions sit at topic level as textbook_solution_<documentId>;
			// getImagePath builds image paths under the same folder.
			String document = File.separator + "textbook_solution_" +documentId ;
			
			if(getDataVersion()>=2){
				String subjectTemp = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
				sb.append(rootPath);
				sb.append(subjectTemp);
				sb.append(subject);
				sb.append(topic);
				sb.append(document);
			}
			else{
				sb.append(rootPath);
				sb.append(subject);
				sb.append(topic);
				sb.append(document);
			}
			
			MLog.d(LOG, "getNcertDirPath\t"+sb  );
			return sb.toString();

		}

		/**
		 * To get directory path according to board & grade.
		 * 
		 * @param boardId
		 * @param gradeId
		 * @return String
		 */
		public String getBoardGradeDirPath(int boardId, int gradeId) {
			// Returns "" when there is no storage root, so callers can test with
			// TextUtils.isEmpty.
			String filePath="";
			if(getRootDir() !=null && getRootDir().exists()){
				// Example: root ".../offline_mn", board 3, grade 10 and version "2" give
				// ".../offline_mn/offline_c_3_g_10_2". The suffix comes from
				// getOfflineDataDataVersion, which returns the cached version when there is one.
				// getRootDir is called up to three times here.
				filePath = new String(getRootDir().getPath() + File.separator +rootFolderPrefix + boardId + "_" + "g_" + gradeId  +  "_" + getOfflineDataDataVersion());
			}
			return filePath;
		}

		/**
		 * To check for root dir existence.
		 * 
		 * @return boolean
		 */
		public boolean isRootDirExist() {
			// Reports whether the storage root folder itself exists, not whether any board-grade
			// folder does.
			if (getRootDir() != null
					&& !TextUtils.isEmpty(getRootDir().getPath())) {
				File file = new File(getRootDir().getPath());
				return file.exists();
			} else {
				return false;
			}
		}

		/**
		 * To check for Product-Activation file existence.
		 * 
		 * @return boolean
		 */
		public boolean isProductFileExist() {
			// getProductId has side effects: it reads the key file, sets `dataVersion` and
			// `userIdMd5`, and may record offline errors.
			String productId = getProductId();
			if (TextUtils.isEmpty(productId)) {
				return false;
			} 
			else {
				// The marker lives in the app's internal files directory, named with the fixed
				// text followed by the product id.
				String path = QuavodorApplication.getInstance()
						.getApplicationContext().getFilesDir()
						+ "/"
						+ "aloha.md"
						+ productId;
				File file = new File(path);
				return file.exists();
			}
		 }
		
		/**
		 * To get Product Activation File.
		 * 
		 * @return Product Activation File Path
		 */
		public String getProductIdFilePath() {
			// Builds the same internal-storage path as isProductFileExist but returns it whether
			// or not the file exists, or null when there is no product id.
			String productId = getProductId();
			if (TextUtils.isEmpty(productId)) {
				 return null;
			 } 
			else {
				File file= QuavodorApplication.getInstance()
						.getApplicationContext().getFilesDir(); 
				String filename=new String("aloha.md"+productId);
				File fileName = new File(file.getPath());
				 File toSave = new File(fileName.getPath(),filename);
				 return toSave.getPath();
				}
		}
		/**
		 * Get product id
		 * 
		 * @return String productID
		 */
		public String getProductId() {
			NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
			// Needs a profile with positive board and grade ids. Otherwise null is returned and no
			// error is recorded.
			if(newProfileData!=null && newProfileData.getBoardId()>0 && newProfileData.getGradeId()>0){
				String boardGradeDirPath = FileManager.getInstance().getBoardGradeDirPath(newProfileData.getBoardId(), newProfileData.getGradeId());
				// An empty path means there is no storage root. A path whose folder does not exist
				// falls through to the final null, also without recording an error.
				if(TextUtils.isEmpty(boardGradeDirPath)){
					return null;
				}else if(new File(boardGradeDirPath).exists())
				{
					File file = new File(boardGradeDirPath + File.separator + FileType.PRODUCT_ACTIVATION_KEY_FILE);
					if (file.exists()) {
						String readFile = readFile(file.getPath());
						// Newlines and surrounding spaces are stripped before parsing. The second
						// argument, for example "c_3g_10", is used only as the detail text if
						// error 503 is recorded.
						String extractProductId = extractProductIdAndDataVersion(readFile.replace("\n", "").trim(),"c_"+newProfileData.getBoardId()+"g_"+newProfileData.getGradeId());
						if(TextUtils.isEmpty(extractProductId)){
							// Error 502 is recorded when the key file exists but yields an empty
							// product id. Error 500 below is recorded when the file is missing.
							OfflineUtils.setOfflineError(502, "PRODUCT_ID_MISSING missing  "+file.getPath());
						}
						return extractProductId;
					}else{
						OfflineUtils.setOfflineError(500, "PRODUCT_KEY_FILE_MISSING missing  "+file.getPath());
						return null;
					}
				}
			}
			
			return null;
		}

		/**
		 * Set as a side effect of extractProductIdAndDataVersion and extractUserMd5. getProductIds
		 * reads it right after each extraction to match the key to the logged-in user.
		 */
		private String userIdMd5;
		
		/**
		 * To extract Product Id
		 * 
		 * @param userProductKey
		 * @return String productID
		 */
		private String extractProductIdAndDataVersion(String userProductKey,String boardGradeCourseId) {
			// Two key formats are accepted. With at least three '_' parts, for example
			// "abc_P123_2", the hash is "abc", the product id is "P123" and the version is "2".
			// Otherwise the first 32 characters are the hash, the rest is the product id, and the
			// version is cleared to "", which getDataVersion treats as 1.
			String[] split = userProductKey.split("_");
			String productId = "";
			if (split == null || split.length <= 2) {
				dataVersion="";
				userIdMd5 = userProductKey.substring(0, 32);
				productId = userProductKey.substring(32);
			} else {
			    userIdMd5 = split[0];
				productId = split[1];
				dataVersion = split[2];
				// An empty third part, as in "abc_P123__x", leaves the version empty and records
				// error 503 with the board-grade text.
				if(TextUtils.isEmpty(dataVersion)){
					OfflineUtils.setOfflineError(503, boardGradeCourseId);
				}
			}
			// Removes underscores left in the id. In the 32-character format a key of hash +
			// "_P123" first yields "_P123", and this step turns it into "P123".
			productId = productId.replaceAll("_", "");
			return productId;
		}
		
		/**
		 * Same parsing as extractProductIdAndDataVersion but returns only the hash. It still
		 * overwrites `dataVersion`, with "" in the 32-character format.
		 */
		public String extractUserMd5(String userProductKey) {
			String[] split = userProductKey.split("_");
			String userIdMd5 = "";
			if (split == null || split.length <= 2) {
				dataVersion="";
				userIdMd5 = userProductKey.substring(0, 32);
			} else {
			    userIdMd5 = split[0];
			    dataVersion = split[2];
			}
			
			return userIdMd5;
		}

	  /**
	   * To Write content in Product activation File
	   * @param input
	   * @param file
	   */
		public void writeToProductFile(byte[] input, String file) {
		    // The path is trimmed, the file is emptied with clearFile, and then the bytes are
		    // written. Exceptions are printed and swallowed, so callers get no sign of failure.
		    FileOutputStream o;
		    file = file.trim();
		    File fileName  = new File(file); 
		    clearFile(fileName);
			try {
				o = new FileOutputStream(fileName.toString());
			    o.write(input);   
			    o.close();     
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		/**
		 * Sizes the array from the file length cast to int and fills it with a single read. Any
		 * exception, including a missing file, returns null.
		 */
		public byte[] readEncryptedData(String pathName) { 
			 File file = new File(pathName);
			 byte[] bytes = null;
				try {
					FileInputStream in = new FileInputStream(file);
					long length = file.length();
					bytes = new byte[(int) length];
					in.read(bytes);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			 return bytes;
		}
		
		/**
		 * Opening a FileWriter with append false truncates the file to zero length, and creates it
		 * if it is absent. Nothing is written. IOException is printed and swallowed.
		 */
		public void clearFile(File file){
			
			FileWriter fwOb;
			try {
				fwOb = new FileWriter(file, false);
			 PrintWriter pwOb = new PrintWriter(fwOb, false);
				pwOb.flush();
				pwOb.close();
				fwOb.close();	
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public String getImagePath(String downloadurl,String image_url,String topicId,String docId)
		{
			StringBuilder sb = new StringBuilder();
			Uri uri = Uri.parse(downloadurl);
			// The subject id comes from the download url's "subjectId" query parameter. A missing
			// or unparsable value becomes -1 and the method returns null.
			int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"),-1);
			if(subjectId <0) return null;
			// Board and grade come from the current profile, which must not be null.
			String rootPath = getBoardGradeDirPath(QuavodorApplication.getInstance().getNewProfileData().getBoardId(), QuavodorApplication.getInstance().getNewProfileData().getGradeId());
			String subject = File.separator + "subject_" + subjectId;
			String topic = File.separator + "t_" + topicId;
			String document = File.separator + "textbook_solution_" + docId;
			String imageName = getImages(image_url); 
			if(TextUtils.isEmpty(imageName))
				return null;
			// Whitespace and '%' become '_' to match stored names. For example, image_url "a/b/My
			// Pic%201.png" gives "My Pic%201.png" and then "My_Pic_201.png", stored under
			// ".../textbook_solution_<docId>/img/".
			String image = imageName.replaceAll("[\\s%]","_");
			if(getDataVersion()>=2){
				String subjectTemp = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
				sb.append(rootPath);
				sb.append(subjectTemp);
				sb.append(subject);
				sb.append(topic);
				sb.append(document);
				sb.append("/img/");
				sb.append(image);
			}
			else{
				sb.append(rootPath);
				sb.append(subject);
				sb.append(topic);
				sb.append(document);
				sb.append("/img/");
				sb.append(image);
			}
			String filePath = sb.toString();
			MLog.d(LOG, "image-filePath"+"\t"+filePath  );
			File file = new File(filePath);
			if(file.exists())
			{
				return file.getPath();
			}
			return null;
		}
		
		/**
		 * The stored copy of a question image of the test that OfflineData names: the chapter
		 * test folder for feature "1", the sample test folder otherwise. Null when the card does
		 * not hold it.
		 */
		public String getImagePath(String image_url, String requestTag)
		{
			// The application's OfflineData must not be null. requestTag is used only in the log
			// line.
			OfflineData offlineData = QuavodorApplication.getInstance().getOfflineData();
			String dirPath;
			if ("1".equals(offlineData.getFeature())) {
				// For chapter tests the textbook id is passed where getChapterTestQuesDirPath
				// expects the topic id.
				dirPath = getChapterTestQuesDirPath(offlineData.getBoardId(), offlineData.getGradeId(), offlineData.getSubjectId(),
						offlineData.getTextbookId(), offlineData.getChapterId(), offlineData.getTestId());
			} else {
				dirPath = getSampleTestQuesDirPath(offlineData.getBoardId(), offlineData.getGradeId(), offlineData.getSubjectId(),
						offlineData.getTestId());
			}
			String imageName = getImages(image_url);
			if(TextUtils.isEmpty(imageName))
				return null;
			String filePath = dirPath + "/img/" + imageName.replaceAll("[\\s%]","_");
			MLog.d(LOG, "image-filePath"+"\t"+filePath+"\t"+requestTag);
			File file = new File(filePath);
			if(file.exists())
			{
				return file.getPath();
			}
			return null;
		}

		public String getTopicTestImagePath(String downloadurl,int boardId,int gradeId,String image_url,String topicId,String chapterId,String docId)
		{
			StringBuilder sb = new StringBuilder();
			Uri uri = Uri.parse(downloadurl);
			// Unlike the first getImagePath, a missing subjectId is not rejected here and produces
			// a "subject_-1" folder name.
			int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"),-1);
			String rootPath = getBoardGradeDirPath(boardId, gradeId);
			String subject = File.separator + "subject_" + subjectId;
			String topic = File.separator + "t_" + topicId;
			String chap = File.separator + "ch_" + chapterId;
			String document = File.separator + "tp_" + docId;
			
			// getImages is used only to reject a url that has no '/'. The full image_url, not its
			// last segment, is used below.
			if(TextUtils.isEmpty(getImages(image_url)))
				return null;
			// The cleaned url is appended directly after "/questions", so it is expected to start
			// with '/'. For example "/img/a b.png" gives ".../tp_<docId>/questions/img/a_b.png".
			String image = image_url.replaceAll("[\\s%]","_");
			if(getDataVersion()>=2){
				String subjectTemp = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
				sb.append(rootPath);
				sb.append(subjectTemp);
				sb.append(subject);
				sb.append(topic);
                sb.append(chap);
				sb.append(document);
				sb.append("/questions");
				sb.append(image);
			}
			else{
				sb.append(rootPath);
				sb.append(subject);
				sb.append(topic);
                sb.append(chap);
				sb.append(document);
				sb.append("/questions");
				sb.append(image);
			}
			String filePath = sb.toString();
			MLog.d(LOG, "image-filePath"+"\t"+filePath  );
			File file = new File(filePath);
			if(file.exists())
			{
				return file.getPath();
			}
			return null;
		}
		

		
		public String getImages(String path)
		{
			// Returns the text after the last '/'. "x/y/z.png" gives "z.png", a path ending in '/'
			// gives "", and a path with no '/' gives null. Callers treat both "" and null as no
			// image.
			int index  = path.lastIndexOf('/');
			if(index == -1) return null;
			else return path.substring(index+1);
		}
		
		/**
		 * Builds a map from product id to grade for every active board-grade folder whose key
		 * belongs to the logged-in user. It returns null when there is no root or the root is
		 * empty, and an empty map when nothing matches.
		 */
		public HashMap<String, Integer> getProductIds(){
			
			if (getInstance().getRootDir() != null
					&& !TextUtils.isEmpty(getInstance().getRootDir().getPath())) {
				File file = new File(getInstance().getRootDir().getPath());
				
				File[] listFiles = file.listFiles();
				
				if (listFiles == null || listFiles.length == 0) {
					return null;
				}
				HashMap<String, Integer> productIds = new HashMap<String, Integer>();
				for (int i = 0; i < listFiles.length; i++) {
					if (listFiles[i].isDirectory()) {
						String productKey = listFiles[i].getName();
						// Folders marked "Expired_Product" are skipped, as are entries that do not
						// carry the board-grade prefix.
						if(!productKey.contains("Expired_Product")
								&& productKey.contains(getInstance().rootFolderPrefix )){
							String[] prefix= productKey.split("_");
							// For "offline_c_3_g_10_2" the split gives grade "10" at index 4 and
							// board "3" at index 2.
							int grade=Integer.parseInt(prefix[4]);
							int board = Integer.parseInt(prefix[2]);
							// The key file path is rebuilt through getBoardGradeDirPath, so its
							// version suffix comes from the current data version, not from the
							// listed folder name.
							String boardGradeDirPath = getInstance().getBoardGradeDirPath(board,grade);
							File productFile = new File(boardGradeDirPath
									+ File.separator
									+ FileType.PRODUCT_ACTIVATION_KEY_FILE);
							String filePath = productFile.getPath();
							if (!TextUtils.isEmpty(filePath) && productFile.exists()) {
								String readFile = readFile(filePath);
								String extractProductId = extractProductIdAndDataVersion(readFile.replace("\n", "").trim(),productKey);
								if(TextUtils.isEmpty(extractProductId)){
									OfflineUtils.setOfflineError(502, "PRODUCT_ID_MISSING missing  "+productFile.getPath());
								}
								// Hashes the logged-in user id and compares it, ignoring case,
								// with `userIdMd5`, which the extraction above has just set. Keys
								// of other users are skipped.
								String userIdMD5 = CUtils.getInstance().mnMdN(String.valueOf(QuavodorApplication.getInstance().getLoggedInUserId()));
								if(TextUtils.isEmpty(userIdMd5) ||!userIdMd5.equalsIgnoreCase(userIdMD5)){
									continue;
								}
								
								// If two folders yield the same product id, the later one in
								// listing order overwrites the grade.
								productIds.put(extractProductId,grade);
							}else{
								OfflineUtils.setOfflineError(500, "PRODUCT_KEY_FILE_MISSING missing  "+productFile.getPath());
							}
						}
					}
				}
				return productIds;
			}else {
				return null;
			}
		}
		
		
		
		/**
		 * Returns the user hash stored in a product key file, or null when there is no root, no
		 * entries, or no key file.
		 */
		public String getUserId() {
			if (getInstance().getRootDir() != null
					&& !TextUtils.isEmpty(getInstance().getRootDir().getPath())) {
				File file = new File(getInstance().getRootDir().getPath());

				File[] listFiles = file.listFiles();

				if (listFiles == null || listFiles.length == 0) {
					return null;
				}
				String filePath = null;
				// Only the first directory the listing yields is used, whatever its name.
				// File.listFiles gives no defined order.
				for (File f : listFiles) {
					if (!f.isDirectory()) {
						continue;
					}
					String productKey = f.getName();
					String[] prefix = productKey.split("_");
					int grade = Integer.parseInt(prefix[4]);
					int board = Integer.parseInt(prefix[2]);

					String boardGradeDirPath = getInstance()
							.getBoardGradeDirPath(board, grade);
					filePath = boardGradeDirPath + File.separator
							+ FileType.PRODUCT_ACTIVATION_KEY_FILE;
					break;
				}
				if(filePath != null){

					File productFile = new File(filePath);
					if (TextUtils.isEmpty(productFile.getPath())) {
						return null;
					}
					if (productFile.exists()) {
						String readFile = readFile(productFile.getPath());
						// Parsing the key also updates `dataVersion` through extractUserMd5.
						return extractUserMd5(readFile.replace("\n", "").trim());
					}
				}
				
			}
			return null;
		}

		/**
		 * Board paper listing: index.json.mnpoc under subject_<id>/board_paper_feature_4.
		 */
		public String getBoadPaperListingJsonFilePath(int boardId, int gradeId, int subjectId) {
			if (isBoardPaperListDirExists(boardId, gradeId, subjectId)) {
				String boardPaperListDirPath = getBoardPaperListDirPath(boardId, gradeId, subjectId);
				File file = new File(boardPaperListDirPath + File.separator
						+ "index" + FileType.JSON);
				if (file.exists()) {
					return file.getPath().toString();
				}
			}
			return null;
		}

		public boolean isBoardPaperListDirExists(int boardId, int gradeId, int subjectId) {
			File dir = new File(getBoardPaperListDirPath(boardId, gradeId, subjectId));
			if (dir.isDirectory()) {
				return true;
			}
			return false;
		}

		/**
		 * Same layout as getSampleTestListDirPath but with the board_paper_feature_4 folder.
		 */
		public String getBoardPaperListDirPath(int boardId, int gradeId, int subjectId) {
			StringBuilder sb = new StringBuilder();
			String rootPath = getBoardGradeDirPath(boardId, gradeId);
			String subject = File.separator + "subject_" + subjectId;
			String TP = File.separator + "board_paper_feature_4";

			if(getDataVersion()>=2){
				String subjectTemp = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
				sb.append(rootPath);
				sb.append(subjectTemp);
				sb.append(subject);
				sb.append(TP);
			}
			else{
				sb.append(rootPath);
				sb.append(subject);
				sb.append(TP);
			}
			return sb.toString();
		}

		/**
		 * Reads index.json.mnpoc inside questions_<questionsId> under the board paper folder.
		 */
		public String getBoadPaperDataJsonFilePath(int boardId, int gradeId, int subjectId, int questionsId) {
			if (isBoardPaperDataDirExists(boardId, gradeId, subjectId, questionsId)) {
				String boardPaperDataDirPath = getBoardPaperDataDirPath(boardId, gradeId, subjectId, questionsId);
				File file = new File(boardPaperDataDirPath + File.separator
						+ "index" + FileType.JSON);
				if (file.exists()) {
					return file.getPath().toString();
				}
			}
			return null;
		}

		public boolean isBoardPaperDataDirExists(int boardId, int gradeId, int subjectId, int questionsId) {
			File dir = new File(getBoardPaperDataDirPath(boardId, gradeId, subjectId, questionsId));
			if (dir.isDirectory()) {
				return true;
			}
			return false;
		}

		public String getBoardPaperDataDirPath(int boardId, int gradeId, int subjectId, int questionsId) {
			StringBuilder sb = new StringBuilder();
			String rootPath = getBoardGradeDirPath(boardId, gradeId);
			String subject = File.separator + "subject_" + subjectId;
			String TP = File.separator + "board_paper_feature_4";
			String questionId = File.separator + "questions_" + questionsId;

			if(getDataVersion()>=2){
				String subjectTemp = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
				sb.append(rootPath);
				sb.append(subjectTemp);
				sb.append(subject);
				sb.append(TP);
				sb.append(questionId);
			}
			else{
				sb.append(rootPath);
				sb.append(subject);
				sb.append(TP);
				sb.append(questionId);
			}
			return sb.toString();
		}
		
   /*==================SD CARD CODE==========================*/

       	/**
		 * @Description: Method to get the exact file location of Course Json file
		 *               at SD Card.
		 * @param boardId
		 * @param gradeId
		 * @param courseId
		 * @return File location
		 */
		public String getCourseJsonFilePath(int boardId, int gradeId,
			int courseId) {
			 // Does not depend on the data version. A courseId of 0 or less reads
			 // course.json.mnpoc in the board-grade root; a positive id reads it inside
			 // course_<id>. Example: course 7 gives ".../course_7/course.json.mnpoc".
			 String boardGradepath = getBoardGradeDirPath(boardId, gradeId);
			 File file;
			int offLineCourseId = courseId;
			if(offLineCourseId <= 0){
				file = new File(boardGradepath + File.separator
						+ FileType.COURSE + FileType.JSON);
			}else {
				String updatedPath = boardGradepath + File.separator 
						+ "course_" + offLineCourseId;
				file = new File(updatedPath + File.separator 
						+ FileType.COURSE + FileType.JSON);
			}
			if (file.exists()) {
				return file.getPath().toString();
			}
			return null;
		}

		/**
		 * Reads an asset as UTF-8 line by line. An IOException ends reading silently, and the
		 * result is trimmed, so a failed read gives "" or partial text.
		 */
		private String readAssetsFileContent(Activity activity,String filePath) {
			String line;
			StringBuilder responseOutput = new StringBuilder();
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(activity.getAssets().open(filePath), "UTF-8" ) );
				    while ((line=br.readLine()) != null) {
				        responseOutput.append(line);
				        responseOutput.append("\n");
				    }	
			} catch (IOException e) {
			}finally{
				try {
					if(null != br){
					br.close();
					}
				} catch (IOException e) {
				}
			}
			return responseOutput.toString().trim();
		}
		
		
		/**
		 * Writes the text with the platform default charset. It returns the written file's path,
		 * or null when opening or writing throws. The stream is closed in finally either way.
		 */
		public static String writeContentToFile(String fileContent, String packagePath,String fileName) {
			String localFilePath = null;
			FileOutputStream fos = null;
			try {
				fos = null;
				File file = null;
				file = new File(packagePath, fileName);
				fos = new FileOutputStream(file);
				fos.write(fileContent.getBytes());
				localFilePath = file.getPath();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if( null != fos){
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			
			}
			return 	 localFilePath;
		}
		
	   /**
	    * Empties the index file of the current board and grade, creating it if needed.
	    */
	   public void writeFile(byte data[]) {
		
			NewProfileData newprofileData = QuavodorApplication.getInstance().getNewProfileData();
		
			// The profile must not be null. When the board-grade folder does not exist, nothing is
			// created.
			int gradeId = newprofileData.getGradeId();
		    String boardGradePath = getBoardGradeDirPath(newprofileData.getBoardId(), gradeId);
		
			File getFilePath = new File(boardGradePath);
			if (getFilePath.exists()) {
			File fileName=new File(getFilePath.getPath()  + File.separator + FileType.INDEX + FileType.JSON);
			try {
				 if (!fileName.exists()) {
					 fileName.createNewFile();
	            }
			clearFile(fileName);
			} catch (Exception e) {
			       e.printStackTrace();
			 }
			}
	}
	
	/**
	 * Returns null for a null path, a missing file or any read error. On success the stream is
	 * closed and the array holds a single read of length bytes.
	 */
	public byte[] readFileContent(String pathName) {
		
		byte[] jsonFileContent = null;
		 if(pathName != null) {
			    File file = new File(pathName);
				if(file.exists()){
					try {
						FileInputStream in = new FileInputStream(file);
						long length = file.length();
						jsonFileContent = new byte[(int) length];
						in.read(jsonFileContent);
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
						jsonFileContent = null;
					}
				}else{
					jsonFileContent = null;
				}
			}
		return jsonFileContent;
	}
	
	/**
	 * "2" gives 2 and null or empty gives 1. Integer.valueOf throws NumberFormatException for a
	 * non-numeric version.
	 */
	public int getDataVersion(){
		if(!TextUtils.isEmpty(this.dataVersion)){
			return Integer.valueOf(this.dataVersion);
		}
		return 1;
	}
	
/**
 * Returns the cached version if there is one. Otherwise it scans the root for the folder of the
 * profile's board and grade and caches the sixth name part. It returns null when there is no root,
 * the root is empty or nothing matches.
 */
public String getOfflineDataDataVersion() {
		
		
		if (!TextUtils.isEmpty(this.dataVersion)) {
			return this.dataVersion;
		}
			if (getInstance().getRootDir() != null
					&& !TextUtils.isEmpty(getInstance().getRootDir().getPath())) {
				File file = new File(getInstance().getRootDir().getPath());
				File[] listFiles = file.listFiles();
				
				if (listFiles == null || listFiles.length == 0) {
					return null;
				}
				for (int i = 0; i < listFiles.length; i++) {
					if (listFiles[i].isDirectory()) {
						String innerDir = listFiles[i].getName();
						if(!innerDir.contains("Expired_Product")
								&& innerDir.contains(getInstance().rootFolderPrefix ) 
								&& innerDir.contains("offline_c_" )){
							String[] prefix= innerDir.split("_");
							if(prefix!=null && prefix.length >=5){
							int board = Integer.parseInt(prefix[2]);
							int grade=Integer.parseInt(prefix[4]);
							// The profile must be non-null here, because its ids select the
							// folder.
							if(board == QuavodorApplication.getInstance().getNewProfileData().getBoardId() && grade ==QuavodorApplication.getInstance().getNewProfileData().getGradeId() ){
								try{
									// A folder name with exactly five parts, such as
									// "offline_c_3_g_10", has no index 5. The exception is caught
									// and "" is cached and returned, and since "" is empty the
									// next call scans again.
									this.dataVersion = prefix[5];
								}catch(Exception e){
									this.dataVersion = "";
									return "";
								}
								return dataVersion;
								}
							}
								
						}

					}
				}
			}
		
		return null;
	}

/**
 * Same scan as getOfflineDataDataVersion but for the given board and grade. A version already
 * cached is returned even if it came from another board or grade.
 */
public String getOfflineDataDataVersionBoardGradeWise(int preBoard,int preGrade) {
	
	
	if (!TextUtils.isEmpty(this.dataVersion)) {
		return this.dataVersion;
	}
		if (getInstance().getRootDir() != null
				&& !TextUtils.isEmpty(getInstance().getRootDir().getPath())) {
			File file = new File(getInstance().getRootDir().getPath());
			File[] listFiles = file.listFiles();
			
			if (listFiles == null || listFiles.length == 0) {
				return null;
			}
			for (int i = 0; i < listFiles.length; i++) {
				if (listFiles[i].isDirectory()) {
					String innerDir = listFiles[i].getName();
					if(!innerDir.contains("Expired_Product")
							&& innerDir.contains(getInstance().rootFolderPrefix ) 
							&& innerDir.contains("offline_c_" )){
						String[] prefix= innerDir.split("_");
						if(prefix!=null && prefix.length >=5){
						int board = Integer.parseInt(prefix[2]);
						int grade=Integer.parseInt(prefix[4]);
						if(board == preBoard && grade ==preGrade ){
							this.dataVersion = prefix[5];
							return dataVersion;
							}
						}
							
					}

				}
			}
		}
	
	return null;
}

/**
 * Returns the version part of the first matching folder in listing order, without caching it. The
 * two parseInt results are discarded; they only make names with non-numeric board or grade parts
 * throw.
 */
public String getOfflineDataDataVersionOfAnyGrade() {
	
	
		if (getInstance().getRootDir() != null
				&& !TextUtils.isEmpty(getInstance().getRootDir().getPath())) {
			File file = new File(getInstance().getRootDir().getPath());
			File[] listFiles = file.listFiles();
			
			if (listFiles == null || listFiles.length == 0) {
				return null;
			}
			for (int i = 0; i < listFiles.length; i++) {
				if (listFiles[i].isDirectory()) {
					String innerDir = listFiles[i].getName();
					if(!innerDir.contains("Expired_Product")
							&& innerDir.contains(getInstance().rootFolderPrefix ) 
							&& innerDir.contains("offline_c_" )){
						String[] prefix= innerDir.split("_");
						if(prefix!=null && prefix.length >=5){
							Integer.parseInt(prefix[2]);
							Integer.parseInt(prefix[4]);
							return prefix[5];
						}
							
					}

				}
			}
		}
	
	return null;
}

/**
 * Returns one BoardData with curriculum and grade for each active board-grade folder. Two folders
 * for the same board and grade with different versions give two entries. Returns null when there
 * is no root or the root is empty.
 */
public ArrayList<BoardData> getAllOfflineDataDataVersion() {

	if (getInstance().getRootDir() != null
			&& !TextUtils.isEmpty(getInstance().getRootDir().getPath())) {
		HashMap<String,String> boardGradeList = new HashMap<String,String>();
		ArrayList<BoardData> boardsList = new ArrayList<BoardData>();
		File file = new File(getInstance().getRootDir().getPath());
		File[] listFiles = file.listFiles();

		if (listFiles == null || listFiles.length == 0) {
			return null;
		}
		for (int i = 0; i < listFiles.length; i++) {
			if (listFiles[i].isDirectory()) {
				String innerDir = listFiles[i].getName();
				if(!innerDir.contains("Expired_Product")
						&& innerDir.contains(getInstance().rootFolderPrefix ) 
						&& innerDir.contains("offline_c_" )){
					String[] prefix= innerDir.split("_");
					if(prefix!=null && prefix.length >=5){
					int board = Integer.parseInt(prefix[2]);
					int grade=Integer.parseInt(prefix[4]);

						BoardData boardData =  new BoardData();
						boardData.setCurriculum(board+"");
						boardData.setGrade(grade+"");
						boardsList.add(boardData);
						boardGradeList.put(board+"", grade+"");
					}

				}
			}
		}

		return boardsList;
	}
return null;
}

/**
 * For each active board-grade folder, lists its course_<id> subfolders and returns one BoardData
 * per course with board, grade and course id.
 */
public ArrayList<BoardData> getSdCourse() {

	if (getInstance().getRootDir() != null
			&& !TextUtils.isEmpty(getInstance().getRootDir().getPath())) {
		ArrayList<BoardData> courseList = new ArrayList<BoardData>();
		File file = new File(getInstance().getRootDir().getPath());
		File[] listFiles = file.listFiles();

		if (listFiles == null || listFiles.length == 0) {
			return null;
		}
		for (int i = 0; i < listFiles.length; i++) {
			if (listFiles[i].isDirectory()) {
				String innerDir = listFiles[i].getName();
				if(!innerDir.contains("Expired_Product")
						&& innerDir.contains(getInstance().rootFolderPrefix ) 
						&& innerDir.contains("offline_c_" )){
					String[] prefix= innerDir.split("_");
					if(prefix!=null && prefix.length >=5){
					int board = Integer.parseInt(prefix[2]);
					int grade=Integer.parseInt(prefix[4]);
						// The folder is rebuilt through getBoardGradeDirPath, so its version
						// suffix is the current data version rather than the listed name's.
						File coursesFiles = new File(getInstance().getBoardGradeDirPath(board,grade)+"/");
						File[] coursefileList = coursesFiles.listFiles();

						if (coursefileList == null || coursefileList.length == 0) {
							// An empty or unreadable board-grade folder makes the whole method
							// return null, even if earlier folders already produced entries.
							return null;
						}
						for (int j = 0; j < coursefileList.length; j++) {
							if (coursefileList[j].isDirectory()) {
								String coursefileListPath = coursefileList[j].getName();
								if(coursefileListPath.contains("course_")){
									String[] coursePrefix= coursefileListPath.split("_");
									if(coursePrefix !=null && coursePrefix.length>=2){
										// "course_7" splits into ["course","7"], giving course id
										// 7.
										int coursId = Integer.parseInt(coursePrefix[1]);
										BoardData boardData =  new BoardData();
										boardData.setCurriculum(board+"");
										boardData.setGrade(grade+"");
										boardData.setCourseId(coursId+"");
										courseList.add(boardData);

									}
								}

							}
						}	
					}

				}
			}
		}

		return courseList;
	}
return null;
}

public String getCurrentCourseDirPath() {
	NewProfileData newprofileData = QuavodorApplication.getInstance().getNewProfileData();
	if (newprofileData != null) {
		int gradeId = newprofileData.getGradeId();
		String boardGradepath = getBoardGradeDirPath(newprofileData.getBoardId(), gradeId);
		// Always adds the course level, whatever the data version. Existence is not checked, and
		// File.getPath drops the trailing separator.
		String updatedPath = boardGradepath + File.separator + "course_" + QuavodorApplication.getInstance().getCourseId() + File.separator;
		File file = new File(updatedPath);
		return file.getPath();
	}
	return null;
}

/**
 * True as soon as one mapped board-grade product has a folder for the current course and the user
 * passes validation. An empty mapping list gives false.
 */
public boolean isCourseWiseDataAviable() {
	ProductManager productManager = new ProductManager();
	List<BordGradeCourseMap> mappedProductList = productManager.getMappedProductList();
	
	for (BordGradeCourseMap bordGradeCourseMap : mappedProductList) {
		String boardGradeDirPath = getBoardGradeDirPath(bordGradeCourseMap.getBoardId(), bordGradeCourseMap.getGradeId());
		boardGradeDirPath = boardGradeDirPath + File.separator + "course_" + QuavodorApplication.getInstance().getCourseId() + File.separator;
		// When storage is missing the built path is "/course_<id>/", which is not empty, so the
		// exists check is what rejects it.
		if(!OfflineUtils.validateUser() || TextUtils.isEmpty(boardGradeDirPath) || !new File(boardGradeDirPath).exists()){
			continue;
		}else{
			return true;
		}
	}
	return false;
}

public String getWorksheet(int boardId, int gradeId, int subjectId, int topicId,int chapterId, int tpId) {
	// The worksheet sits in its own folder under the tp_ folder:
	// ".../tp_<tpId>/worksheet/worksheet.json.mnpoc".
	String dirpath = getStudyMaterialDirPath(boardId, gradeId, subjectId, topicId, chapterId, tpId);
	if(TextUtils.isEmpty(dirpath) || !new File(dirpath).exists()){
		return null;
	}
	File file = new File(dirpath + "/worksheet/worksheet" + FileType.JSON);
	if (file.exists()) {
		return file.getPath().toString();
	}
	return null;
}


public String getJuniorPTestQuestionsJsonFilePath(int boardId,int gradeId, int subjectId, int topicId, int chapterId,int questionsId, boolean isIndex, boolean isVideo) {
	if (isJuniorPTestQuesDirExists(boardId, gradeId, subjectId, topicId, chapterId,questionsId)) {
		String juniorPTestQuesDirPath = getJuniorPTestQuesDirPath(boardId, gradeId, subjectId, topicId, chapterId, questionsId);
        // The same index, video or directory choice as the other question lookups.
        File file = new File(juniorPTestQuesDirPath);
		if(isIndex){
			file = new File(juniorPTestQuesDirPath + File.separator + "index" + FileType.JSON);
		}else if(isVideo){
			file = new File(juniorPTestQuesDirPath + File.separator + "video" + FileType.JSON);
		}
		if (file.exists()) {
			return file.getPath().toString();
		}
	}
	return null;
}




/**
 * @Description: Method to check whether directory of Junior Test Questions
 *               Path exists or not.
 * @param boardId
 * @param gradeId
 * @param subjectId
 * @param topicId
 * @param chapterId
 * @param questionsId
 * @return boolean
 */
public boolean isJuniorPTestQuesDirExists(int boardId,
		int gradeId, int subjectId, int topicId,
		int chapterId,int questionsId) {
	File dir = new File(getJuniorPTestQuesDirPath(boardId, gradeId,
			subjectId, topicId,chapterId,questionsId));
	if (dir.isDirectory()) {
		return true;
	}
	return false;
}



/**
 * @Description: Method to get the exact file location of Junior Test Questions
 *               Path.
 * @param boardId
 * @param gradeId
 * @param subjectId
 * @param topicId
 * @param chapterId
 * @param questionsId
 * @return String
 */
public String getJuniorPTestQuesDirPath(int boardId, int gradeId,
		int subjectId, int topicId, int chapterId,int questionsId) {
	StringBuilder sb = new StringBuilder();
	String rootPath = getBoardGradeDirPath(boardId, gradeId);
	String subject = File.separator + "subject_" + subjectId;
	String topic = File.separator + "t_" + topicId;
	String chapter = File.separator + "ch_" + chapterId;
	// questionsId names the tp_ folder here, and the questions folder is appended inside it.
	String TP = File.separator + "tp_" + questionsId;
	String Questions = File.separator + "questions";
	if(getDataVersion()>=2){
		String subjectTemp = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
		sb.append(rootPath);
		sb.append(subjectTemp);
		sb.append(subject);
		sb.append(topic);
		sb.append(chapter);
		sb.append(TP);
		sb.append(Questions);
	}
	else{
		sb.append(rootPath);
		sb.append(subject);
		sb.append(topic);
		sb.append(chapter);
		sb.append(TP);
		sb.append(Questions);
	}
	return sb.toString();
}

	
	/**
	 * Uses the app-specific external folder "testOfflineDbPath". When that folder exists but is
	 * empty and a same-named folder exists at the top of shared external storage, that folder's
	 * contents are copied in. The app-specific path, ending in "/", is returned whether or not the
	 * copy succeeds.
	 */
	private static String getTestOfflineDbPath() {
		String filePath = "";
		String filePath2 = "";
		String pathName = QuavodorApplication.getInstance().getApplicationContext().getExternalFilesDir("testOfflineDbPath") + "/";
		File dir = new File(pathName);
		boolean exists = dir.exists();
		File[] listFiles = dir.listFiles();
		
		if(exists && listFiles != null && listFiles.length == 0){
			filePath = Environment.getExternalStorageDirectory().getPath();
			File f = new File(filePath + "/testOfflineDbPath");
			if(f.exists()){
				filePath2 =pathName;
				File d2 = new File(filePath2);
				try {
					FileUtils.copyFolder(f, d2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return pathName;
	}


public String getTempDir(){
	// Computed once under internal storage as "<files>/.temp" and reused afterwards.
	if(tempDir == null || TextUtils.isEmpty(tempDir)){
		tempDir = QuavodorApplication.getInstance().getApplicationContext().getFilesDir() + "/.temp";
	}
	return tempDir;
}

public String getTempPdfDir(){
	return OfflineManager.getInstance().getTempPdfDir();
}

public String getJuniorPQTempDir(){
	if(juniorPqTempDir == null || TextUtils.isEmpty(juniorPqTempDir)){
		// Kept apart from `tempDir` so the two can be cleared independently.
		juniorPqTempDir = QuavodorApplication.getInstance().getApplicationContext().getFilesDir() + "/.juniorpqtemp";
	}
	return juniorPqTempDir;
}

/**
 * Only runs for a validated offline user. It empties the general temp, temp PDF and temp video
 * folders one after another.
 */
public void clearFolder(){
	if(!OfflineUtils.validateUser()){
		return;
	}
	clearTempDir(getTempDir());
	clearTempDir(getTempPdfDir());
	clearTempVideoDir();
}

public void clearTempDir(String path){
	File f = new File(path);
	// Deletes only direct children. File.delete fails on a non-empty subdirectory, so nested
	// folders with content remain. A path that is not a directory is ignored.
	if(f.isDirectory()){
		File[] listFiles = f.listFiles();
		if(listFiles == null){
			return;
		}
		for (File file : listFiles) {
			file.delete();
		}
	}
}

/**
 * Validated separately from clearFolder so it can also be called on its own.
 */
public void clearTempVideoDir() {
	if(!OfflineUtils.validateUser()){
		return;
	}
	String tempVideoDir = OfflineManager.getInstance().getTempVideoDir();
	clearTempDir(tempVideoDir);
}

public String FolderName() throws IOException{
	return null;
}

public String getDirectoriesName() throws IOException{
	return null;
}


public void deleteContent() {
	// Turns the offline switch mode off in shared preferences and marks the user as not a valid
	// offline user.
	SharedPrefUtils.setSwitchMode(false);
	OfflineUtils.isValidOfflineUser = false;
}


 /**
  * Returns the first volume in StorageUtils order where volume path + path exists, or null. path
  * starts with "/", so the joined string has a doubled separator, which File normalizes.
  */
 private StorageUtils.StorageInfo readExternalStorage(final String path) {
		    List<StorageUtils.StorageInfo> storageList = StorageUtils.getStorageList(QuavodorApplication.getInstance().getApplicationContext());
		    StorageUtils.StorageInfo extStorage=null;
		    for (int index = 0; index < storageList.size(); index++) {
		    	 extStorage = storageList.get(index);
		    	final String p = extStorage.path + File.separator + path;
		    	if (new File(p).exists()) {
		    	    					return extStorage;
		    	}
	        }
		    return null;
		}

/**
 * Checks whether the topic folder of the profile's board and grade exists, with the course level
 * for data version 2 and later. Returns false when there is no profile.
 */
public boolean getSdcardTextbookStatus(final int subjectId, final int topicId){

	NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
	if(newProfileData == null){
		return false;
	}
	final StringBuilder sb = new StringBuilder();
	final String rootPath = getBoardGradeDirPath(newProfileData.getBoardId(), newProfileData.getGradeId());
	final String subject = File.separator + "subject_" + subjectId;
	final String topic = File.separator + "t_" + topicId;


	if(getDataVersion()>=2){
		final String subjectTemp = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
		sb.append(rootPath);
		sb.append(subjectTemp);
		sb.append(subject);
		sb.append(topic);
	}
	else{
		sb.append(rootPath);
		sb.append(subject);
		sb.append(topic);
	}
	File f = new File(sb.toString());
	return f.exists();
}

}
