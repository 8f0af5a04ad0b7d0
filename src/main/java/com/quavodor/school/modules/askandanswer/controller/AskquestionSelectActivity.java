/*
 * Lets the user file a question, whose text, optional image URIs and preset subject and chapter
 * ids arrive in the launching intent, under a subject and chapter, and optionally under another
 * board and class, then submits it. While the UI is set up, the images are downsampled, rotated
 * and written as PNG files to the cache directory, and the resulting map is sent with the request
 * and passed on to SimilarQuestionActivity. With isDissable true, subjects come from the
 * application's cached list for the account's board and grade. Tapping the change text clears
 * isDissable and shows the board and class spinners, and then each class pick fetches subjects
 * from the server. Chapters are picked in ChapterDialogActivity, and the done menu item checks the
 * picks before calling AskAnswerManager.askQuestion. Both server calls answer through
 * onAPIResponse, which routes by request tag to success, failure, subjects or failures, and each
 * of these dismisses the loader dialog.
 */
package com.quavodor.school.modules.askandanswer.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.GAConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.Board;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.Grade;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.askandanswer.model.data.AddAsnwerData;
import com.quavodor.school.modules.askandanswer.model.data.AskAnswerChapterSelectData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.askandanswer.utils.Utils;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class AskquestionSelectActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener, OnAPIResponseListener {

	private static final String TAG = "DEBUG123-AskquestionSelectActivity";
	/**
	 * Bundle key under which mFileMap is handed to SimilarQuestionActivity in success.
	 */
	public static final String TAG_IMAGES_MAP = "images_map";

	private Spinner boardSelector;
	private Spinner classSelector;
	private Spinner subjectSelector;
	private TextView chapterSelector;
	private TextView changeOptionTxt;
	private TextView boardGradeTxt;
	private ImageView backToAskAndAnswerFromSelectCategory;
	private RelativeLayout changelayout;
	private RelativeLayout boardlayout;
	private RelativeLayout classlayout;
	private RelativeLayout subjectlayout;
	private RelativeLayout chapterlayout;
	private LinearLayout llBackButton;

	/**
	 * Modal loader shown while a server request is in flight; setCancelable(false) keeps the user
	 * from dismissing it, so only hideLoader closes it.
	 */
	private Dialog loginLoaderWaitDialog;
	private String mQuesToAsk;
	/**
	 * Preset subject and chapter ids from the intent; 0 when the extra is absent, which leaves the
	 * placeholders selected.
	 */
	private int mSubjectId;
	private int mChapterId;
	/**
	 * Chapter entry that will be submitted; its chapter id and textbook id go into the request,
	 * and a chapter id of 0 (placeholder or textbook header) makes onDoneClick refuse to send.
	 */
	private AskAnswerChapterSelectData askanswerchapterselectObj;
	/**
	 * Result of getChapterData for the preselected subject; index 0 is always the "Select
	 * Chapters" placeholder.
	 */
	private List<AskAnswerChapterSelectData> chapterData;
	/**
	 * Set when the change text is tapped; the next onItemSelected then fills the class list for
	 * the selected board instead of handling the spinner that fired.
	 */
	private boolean openState;
	private int questionId;
	private boolean isRepeat;
	/**
	 * True while the account's own board and grade apply; cleared for good once the user taps the
	 * change text, which switches onDoneClick and setSubject to the board and class spinners.
	 */
	private boolean isDissable = true;
	/**
	 * When true, the next onItemSelected call only clears it and returns; set after the openState
	 * branch changes the class selection.
	 */
	private boolean recalling;
	private BroadcastReceiver broadcastReceiver;
	private boolean bReceiversRegistered = false;
	/**
	 * Board and app grade ids of the last server subject fetch, set in boardSetter; both 0 means
	 * no fetch yet, so the chapter dialog gets the account's values.
	 */
	private int boardIdToComp, gradeIdToComp;
	/**
	 * Set once any image entry is put into mFileMap; switches the referer sent with the question
	 * from "ask" to "forceAsk".
	 */
	private boolean mHasImagesToSend = false;
	private ArrayList<Uri> mAskQuesImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The receivers are registered before the UI is built, and initializeUi runs before
		// initlizeListeners because the listeners attach to views that initializeUi looks up.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.s_askquestion_selectcategory);
		registerReceivers();
		initializeUi();
		initlizeListeners();
	}

	/**
	 * Either action finishes this activity, so a logout or finish broadcast elsewhere in the app
	 * closes this screen too.
	 */
	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.meritnaton.ACTION_LOGOUT");
		intentFilter.addAction("com.meritnaton.ACTION_FINISH");
		bReceiversRegistered = true;
		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};

		registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * unregister broadcast receivers that have been previously registered
	 */
	private void unregisterReceivers() {
		// The flag and null check make a second call a no-op; unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		if (bReceiversRegistered && broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
			bReceiversRegistered = false;
			broadcastReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceivers();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reuses an existing menu resource; onPrepareOptionsMenu retitles its start_resume item,
		// and onOptionsItemSelected treats that item as the done action.
		getMenuInflater().inflate(R.menu.menu_test_instructions, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Change title of done item.
		MenuItem itemDone = menu.findItem(R.id.start_resume);
		itemDone.setTitle(getResources().getString(
				R.string.SIMILARQUESTIONS_DONE));

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void setupToolbar() {

		// Configure action bar
		// Get Toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);

		// Zeroing the insets lets the toolbar content start at the very edge instead of at the
		// default keyline.
		toolbar.setContentInsetsAbsolute(0, 0);

		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			// The up indicator is shown as a close icon; onOptionsItemSelected handles
			// android.R.id.home by finishing without submitting.
			actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
			actionBar.setTitle(getResources().getString(
					R.string.question_select_category));

		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bHandled = true;
		switch (item.getItemId()) {
			case R.id.start_resume: {
				onDoneClick();
			}
			break;
			case android.R.id.home: {
				finish();
			}
			break;			
			default:
			bHandled = super.onOptionsItemSelected(item);
			break;
		}
		return bHandled;
	}


	private void initializeUi() {

		// The chapter id is read under the key "chapter1d" as given; questionId and isRepeat come
		// from the extras bundle and default to 0 and false when their keys are missing.
		mSubjectId = getIntent().getIntExtra("subjectId", 0);
		mChapterId = getIntent().getIntExtra("chapter1d", 0);
		questionId = getIntent().getExtras().getInt("questionId");
		isRepeat = getIntent().getExtras().getBoolean("isrepeat");
		mQuesToAsk = getIntent().getStringExtra("Askquestion");
		// Null when the caller sent no images; the check at the end of this method then skips
		// image processing and mFileMap stays null.
		mAskQuesImages = getIntent().getParcelableArrayListExtra("ask_ques_images");
		boardGradeTxt = (TextView) findViewById(R.id.s_askquestion_selectcategory_current_txt);
		changeOptionTxt = (TextView) findViewById(R.id.s_askquestion_selectcategory_changebutton);
		changelayout = (RelativeLayout) findViewById(R.id.s_askquestion_selectcategory_current_ll);
		boardlayout = (RelativeLayout) findViewById(R.id.s_askquestion_selectcategory_board_rl);
		classlayout = (RelativeLayout) findViewById(R.id.s_askquestion_selectcategory_class_rl);
		subjectlayout = (RelativeLayout) findViewById(R.id.s_askquestion_selectcategory_subject_rl);
		chapterlayout = (RelativeLayout) findViewById(R.id.s_askquestion_selectcategory_chapter_rl);
		boardSelector = (Spinner) findViewById(R.id.s_askquestion_selectcategory_board_spinner);
		classSelector = (Spinner) findViewById(R.id.s_askquestion_selectcategory_class_spinner);
		subjectSelector = (Spinner) findViewById(R.id.s_askquestion_selectcategory_subject_spinner);

		setupToolbar();
        // When the subject adapter holds a single entry, lifting the finger shows a hint and
        // returning true consumes the touch so the dropdown does not open; otherwise the spinner
        // handles the touch as usual.
        subjectSelector.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && subjectSelector.getAdapter().getCount() == 1) {
                    CommonUtils.showToast(AskquestionSelectActivity.this, "Please Select a Class");
                    return true;
                }
                return false;
            }
        });
        // Same guard for the class spinner: with only one entry the user is told to pick a board
        // first.
        classSelector.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && classSelector.getAdapter().getCount() == 1) {
                    CommonUtils.showToast(AskquestionSelectActivity.this, "Please Select a Board");
                    return true;
                }
                return false;
            }
        });

		chapterSelector = (TextView) findViewById(R.id.s_askquestion_selectcategory_chapter_spinner);
		// Prompts are the titles Spinner shows when its dropdown appears in dialog mode.
		boardSelector.setPrompt("Select Board");
		classSelector.setPrompt("Select Class");
		subjectSelector.setPrompt("Select Subject");
		loginLoaderWaitDialog = new Dialog(this, R.style.CustomDialogTheme);
		loginLoaderWaitDialog.setContentView(R.layout.dialog_loader);
		loginLoaderWaitDialog.setCancelable(false);
		// load the user's subjects
		setSubject();
		// Label of the current board and grade, built as curriculum name, a hyphen, then grade
		// name, so "X" and "Y" read "X-Y".
		boardGradeTxt.setText(QuavodorApplication.getInstance()
				.getUserProfile().getProfile().getCurriculumName()
				+ "-"
				+ QuavodorApplication.getInstance().getUserProfile()
						.getProfile().getGradeName());
		// Runs setSubject again, which installs a fresh SubjectAdapter and repeats the
		// preselection.
		setSubject();

		// The board row stays hidden until the change text is tapped; the listener then shows it
		// and the class row.
		boardlayout.setVisibility(View.GONE);

		if( mAskQuesImages != null){
			reduceImageSizeAndCreateFile(mAskQuesImages);
		}
	}

	/**
	 * Map from "image[i]" keys to the cached PNG files; null when no images came in, and sent as
	 * is with the question request.
	 */
	private HashMap<String, File> mFileMap;
	/**
	 * Each URI is decoded with the sample size from Utils, rotated, saved to a new cache file, and
	 * recorded under its index. If opening or decoding throws IOException, fileName stays "" and
	 * an entry for new File("") is still added, so every input URI gets a key.
	 */
	private void reduceImageSizeAndCreateFile(ArrayList<Uri> askQuesImages) {

		mFileMap = new HashMap<String, File>();
		Uri uri;
		for( int i =0 ; i < askQuesImages.size(); i++) {
			String fileName = "";
			uri = askQuesImages.get(i);
			InputStream is;
			try {
				int sampleSize = Utils.calculateBitmapSampleSize(this, uri);

				is = getContentResolver().openInputStream(uri);
				Bitmap bitmap;
				BitmapFactory.Options option = new BitmapFactory.Options();
				// BitmapFactory reduces each dimension by inSampleSize; a value of 4 yields a
				// quarter of the width and height, one sixteenth of the pixels.
				option.inSampleSize = sampleSize;

				bitmap = BitmapFactory.decodeStream(is, null, option);
				Bitmap newBitmap = Utils.getRotatedBitmap(bitmap, uri);
				// The file name comes from the current time, and saveToFile returns that name
				// whether or not the write worked.
				fileName = saveToFile(getCacheFilename(this), newBitmap);
				is.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
			// The key carries the list position, so the third image (i = 2) is stored as
			// "image[2]".
			mFileMap.put("image["+i+"]", new File(fileName));
			mHasImagesToSend = true;
		}
	}


	/**
	 * Writes the bitmap as PNG, a lossless format for which the quality argument of 100 has no
	 * effect. Any exception is swallowed and the given name is still returned, so callers cannot
	 * tell a failed write from a good one.
	 */
	private String saveToFile(String fileName, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(fileName);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
		}
		return fileName;
	}


	/**
	 * Names the file after the current time in milliseconds inside the app cache directory; two
	 * calls in the same millisecond give the same name, and the later save writes over the earlier
	 * file.
	 */
	private String getCacheFilename(Context context) {
		File f = context.getCacheDir();
		return f.getAbsolutePath() + "/" + new Date().getTime() + ".png";
	}

	private void initlizeListeners() {

		changeOptionTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                // Logs the change tap as an analytics event before switching modes.
                Utils.setGAEvent(GAConstants.CATEGORY_ANA_ASk_QUESTION, GAConstants.ACTION_ANA_QUESTION_CATEGORY,GAConstants.LABEL_ANA_CHANGE,AskquestionSelectActivity.this);
				// Switches to manual board and class selection; openState makes the onItemSelected
				// that follows the board preselection in fillAdapter fill the class list.
				isDissable = false;
				openState = true;
				boardlayout.setVisibility(View.VISIBLE);
				classlayout.setVisibility(View.VISIBLE);
				changelayout.setVisibility(View.GONE);
				fillAdapter();

			}
		});

		// One listener serves all three spinners; onItemSelected tells them apart by comparing the
		// parent view.
		boardSelector.setOnItemSelectedListener(this);
		classSelector.setOnItemSelectedListener(this);
		subjectSelector.setOnItemSelectedListener(this);

		// Opens the chapter picker for the selected subject. Because getChapterData puts a
		// placeholder with chapter id 0 first, the check in effect passes only when the selected
		// subject id is non-zero.
		chapterSelector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SubjectData subject=(SubjectData) subjectSelector.getSelectedItem();
				MLog.e(TAG, "subject id:::::::"+subject.getSubjectId());

				if(chapterData != null)
				MLog.e(TAG, "chapterData id:::::::"+chapterData.get(0).getChapterName());

				if ((chapterData != null && chapterData.size() > 0 && chapterData.get(0).getChapterId() != 0)||subject.getSubjectId()!=0) {

					int mSelectedBoardId = 0 ;
					int mSelectedAppGradeId = 0;

					// Both ids are 0 until boardSetter has fetched subjects, so the account's
					// board and mapped grade are used; after a fetch, the board and grade of that
					// fetch are sent.
					if( boardIdToComp == 0 && gradeIdToComp == 0){
						mSelectedBoardId = QuavodorApplication.getInstance().getAccountData().getBoardId();
						int mSelectedGradeId = QuavodorApplication.getInstance().getAccountData().getGradeId();
						 mSelectedAppGradeId = CommonUtils.getAppGradeId(mSelectedBoardId, mSelectedGradeId);
					}else{
						mSelectedBoardId = boardIdToComp;
						mSelectedAppGradeId = gradeIdToComp;
					}


					Intent intent = new Intent(
							AskquestionSelectActivity.this,
							ChapterDialogActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("passedSubject", subject);
					bundle.putInt("Board_Id", mSelectedBoardId);
					bundle.putInt("Grade_Id", mSelectedAppGradeId);
					bundle.putBoolean("isFromExpertAns", false);
					intent.putExtras(bundle);
					// The picked chapter comes back in onActivityResult, which does not check the
					// request code 1101.
					startActivityForResult(intent, 1101);
				} else {
					Toast.makeText(AskquestionSelectActivity.this,
							"Please select a Subject", Toast.LENGTH_LONG)
							.show();
				}

			}
		});
	}

	private void onDoneClick(){

        Utils.setGAEvent(GAConstants.CATEGORY_ANA_ASk_QUESTION, GAConstants.ACTION_ANA_QUESTION_CATEGORY,GAConstants.LABEL_ANA_DONE,this);
		// The referer tells the server which flow the question came from; "forceAsk" is used
		// whenever images are attached.
		String referer = "ask";
		if( mHasImagesToSend){
			referer = "forceAsk";
		}

		MLog.e(TAG, "" + askanswerchapterselectObj);
		MLog.e(TAG, "subjaect id" + ((SubjectData) subjectSelector.getSelectedItem()).getSubjectId());
		MLog.e(TAG, "chapter id" + askanswerchapterselectObj.getChapterId());
		if (NetworkUtils.isConnected(this)) {
			// Default mode: the account's board and grade are sent, and only a real subject and a
			// real chapter are checked.
			if (isDissable) {
				
				if(subjectSelector.getSelectedItem()!=null && ((SubjectData) subjectSelector.getSelectedItem()).getSubjectId()!=0){
					// Chapter id 0 covers both the "Select Chapters" placeholder and textbook
					// header entries, so either one is rejected.
					if(askanswerchapterselectObj.getChapterId()!=0){
						
						// Shown before the request; onAPIResponse, onInternalServerError or
						// onAPIParsingException hides it again.
						if (loginLoaderWaitDialog != null
								&& !loginLoaderWaitDialog.isShowing()) {
							loginLoaderWaitDialog.show();
						}
						int userCId = QuavodorApplication.getInstance().getAccountData().getBoardId();
						int userGId = CommonUtils.getAppGradeId(userCId, QuavodorApplication.getInstance().getAccountData().getGradeId());
						// The parser is built from the same ids, text and referer that askQuestion
						// receives, so the response is read against the request that was sent.
						AskAnswerManager askAnswerManager = new AskAnswerManager(
								new AskAnswerParser(userCId,
										userGId,
										askanswerchapterselectObj.getTextbookId(),
										questionId,
										((SubjectData) subjectSelector.getSelectedItem()).getSubjectId(),
										askanswerchapterselectObj.getChapterId(),
										mQuesToAsk,
										isRepeat,
										referer), AskquestionSelectActivity.this);
						// The tag must match the one onAPIResponse checks, or the reply is
						// ignored; mFileMap goes out as null when no images were attached.
						askAnswerManager.askQuestion(
								"ASKANSWER_ASK_QUESTION_TAG",
								userCId, userGId,
								askanswerchapterselectObj.getTextbookId(),
								questionId,
								((SubjectData) subjectSelector.getSelectedItem()).getSubjectId(),
								askanswerchapterselectObj.getChapterId(),
								mQuesToAsk,
								isRepeat,
								referer,
								mFileMap,
								false);
					}else{
						Toast.makeText(this,"Please Select a Chapter", Toast.LENGTH_LONG)
						.show();
					}
				}else{
					Toast.makeText(this, "Please Select a Subject", Toast.LENGTH_LONG)
					.show();
				}				
				

			} else {
				// Manual mode checks board, class, subject and chapter in that order, and the
				// first missing one is reported with a toast.
				int bId = 0;
				if ((boardSelector.getSelectedItem() != null) && (((Board) boardSelector.getSelectedItem()).getId() != 0)) {
					bId = ((Board) boardSelector.getSelectedItem()).getId();
				}
				if (bId != 0) {
					if ((classSelector.getSelectedItem() != null) && (((Grade) classSelector.getSelectedItem()).getId() != 0)) {
						if(subjectSelector.getSelectedItem()!=null && ((SubjectData) subjectSelector.getSelectedItem()).getSubjectId()!=0){
							if(askanswerchapterselectObj.getChapterId()!=0){
								if (loginLoaderWaitDialog != null
								&& !loginLoaderWaitDialog.isShowing()) {
							loginLoaderWaitDialog.show();
								}
								// In this branch the grade sent is the selected Grade's own id,
								// while the default branch maps the account grade through
								// getAppGradeId.
								AskAnswerManager askAnswerManager = new AskAnswerManager(
										new AskAnswerParser(
												bId,
												((Grade) classSelector.getSelectedItem()).getId(),
												askanswerchapterselectObj.getTextbookId(),
												questionId,
												((SubjectData) subjectSelector.getSelectedItem()).getSubjectId(),
												askanswerchapterselectObj.getChapterId(),
												mQuesToAsk,
												isRepeat, referer), AskquestionSelectActivity.this);
								askAnswerManager.askQuestion(
										"ASKANSWER_ASK_QUESTION_TAG",
										bId,
										((Grade) classSelector.getSelectedItem()).getId(),
										askanswerchapterselectObj.getTextbookId(),
										questionId,
										((SubjectData) subjectSelector.getSelectedItem()).getSubjectId(),
										askanswerchapterselectObj.getChapterId(),
										mQuesToAsk,
										isRepeat, referer, mFileMap, false);
							}else{
								Toast.makeText(this,"Please Select a Chapter", Toast.LENGTH_LONG)
								.show();
							}
						}else{
							Toast.makeText(this, "Please Select a Subject ", Toast.LENGTH_LONG)
							.show();
						}						
					} else {
						Toast.makeText(this, "Please Select a Class", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(this, "Please Select a Board",
							Toast.LENGTH_LONG).show();
				}

			}
		}else{
			CommonUtils.showToast(this, "No Internet Access! Please check your network settings and try again.");			
		}		
	}

	
	
	/**
	 * Handles the spinners in stages: board picks rebuild the class list, class picks refresh
	 * subjects through setSubject, and subject picks reset the chapter. The openState and
	 * recalling flags run ahead of this dispatch.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View arg1, int arg2,
			long arg3) {

		// Consumes exactly one callback, the one expected after the openState branch changes the
		// class selection.
		if (recalling) {
			recalling = false;
			return;
		}
		// Whichever spinner fired, this branch fills the class spinner from the currently selected
		// board and preselects the account's grade.
		if (openState) {
			
			ClassAdapter adapter = (ClassAdapter) classSelector.getAdapter();
			List<Grade> gradelist = new ArrayList<Grade>();
			gradelist = ((Board) boardSelector.getSelectedItem()).getGradeList();
			// The name check keeps a second "Select Class" placeholder from being added when the
			// grade list already starts with one.
			if( gradelist != null && !gradelist.get(0).getName().equalsIgnoreCase("Select Class")){
				Grade subject = new Grade();
				subject.setName("Select Class");
				subject.setId(0);
				gradelist.add(0, subject);
			}
		
			if (adapter != null) {
				adapter.setClass(gradelist);
				adapter.notifyDataSetChanged();
			} else {
				classSelector.setAdapter(new ClassAdapter(this,
						R.layout.e_askanswer_spinner, gradelist));
			}
			// The account grade is mapped with board id 0 before it is matched against the grade
			// ids; with no match, the selection is left unchanged.
			int currentgradeId = CommonUtils.getAppGradeId(0,
					QuavodorApplication.getInstance().getAccountData().getGradeId());
			for (Grade grade : gradelist) {
				if (currentgradeId == grade.getId()) {
					MLog.e(TAG, "gradeId"+gradelist.indexOf(grade));
					classSelector.setSelection(gradelist.indexOf(grade));
					break;
				}}
			openState = false;
			recalling = true;
			return;
		}
		MLog.e(TAG, "onItemselected"+parent);
		// Board changed: rebuild the class list for that board, with the placeholder first.
		if (parent.equals(boardSelector)) {
			List<Grade> gradelist = new ArrayList<Grade>();
			gradelist = ((Board) boardSelector.getSelectedItem()).getGradeList();
			
			if( gradelist != null && !gradelist.get(0).getName().equalsIgnoreCase("Select Class")){
				Grade subject = new Grade();
				subject.setName("Select Class");
				subject.setId(0);
				gradelist.add(0, subject);
			}
			
			// A board with no grade list still gets a one-entry list holding only the placeholder,
			// which makes the class touch guard show its hint.
			if (gradelist == null) {
				gradelist = new ArrayList<Grade>();
				Grade subject = new Grade();
				subject.setName("Select Class");
				subject.setId(0);
				gradelist.add(0, subject);
			}
			ClassAdapter adapter = (ClassAdapter) classSelector.getAdapter();
			if (adapter != null) {
			
				adapter.setClass(gradelist);
				adapter.notifyDataSetChanged();
			} else {
				classSelector.setAdapter(new ClassAdapter(this,
						R.layout.e_askanswer_spinner, gradelist));
			}

			// A new ClassAdapter is set in every case, so the class spinner always ends up on
			// gradelist.
			classSelector.setAdapter(new ClassAdapter(this,
					R.layout.e_askanswer_spinner, gradelist));
			int currentgradeId = QuavodorApplication.getInstance()
					.getAccountData().getGradeId();
			// Resets the class to the placeholder so the user must pick a class; that pick reaches
			// setSubject and the server fetch.
			classSelector.setSelection(0);
			MLog.e(TAG, "board Selector");
		} else if (parent.equals(classSelector)) {
			
			setSubject();
		} else if (parent.equals(subjectSelector)) {
			// Subject changed: a real subject gets a new chapter list, which stays local while
			// chapterData keeps its old value. Index 0 is always the placeholder, so the label
			// reads "Select Chapters" and the chapter id goes back to 0.
			SubjectData subject=(SubjectData) subjectSelector.getSelectedItem();
			if(subject.getSubjectId()!=0){
			List<AskAnswerChapterSelectData> chapterdataList = getChapterData((SubjectData) subjectSelector
					.getSelectedItem());
			MLog.e(TAG, "select" + askanswerchapterselectObj);
			this.askanswerchapterselectObj = chapterdataList.get(0);
			chapterSelector.setText(this.askanswerchapterselectObj
					.getChapterName());
		}else{
			// For the placeholder subject only the label is reset, and askanswerchapterselectObj
			// keeps its previous entry.
			chapterSelector.setText("Select Chapters");
		}
			
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Rebuilds the subject choices. With isDissable false, both the first and last branch call
	 * boardSetter, so manual mode always asks the server. With isDissable true, the cached subject
	 * list is filtered and the intent's subject and chapter are preselected.
	 */
	private void setSubject() {
		MLog.e(TAG, "Current grade----" + QuavodorApplication
				.getInstance().getUserProfile().getProfile().getGradeId());
		int condGradeId = CommonUtils.getAppGradeId(0,QuavodorApplication.getInstance().getAccountData().getGradeId());
		int condCurrId = QuavodorApplication.getInstance().getAccountData().getBoardId();
		if (!isDissable
				&& (condCurrId != ((Board) boardSelector.getSelectedItem())
								.getId() || condGradeId != ((Grade) classSelector
								.getSelectedItem()).getId())) {
			boardSetter();
		} else if (isDissable) {
			
			final ArrayList<SubjectData> subjectSelcted = new ArrayList<SubjectData>();
			final List<SubjectData> subjectList = QuavodorApplication
					.getInstance().getSubjectListForSearch();
			// Without a cached subject list the screen cannot offer subjects, so it closes.
			if (subjectList == null) {
				finish();
				return;
			}
			for (final SubjectData subject : subjectList) {
				// Subject ids 9 and 29 and subjects whose hideInAskAns flag is non-zero are left
				// out of the choices.
				if ((subject.getSubjectId() != 9)
						&& (subject.getSubjectId() != 29)
						&& (subject.getHideInAskAns() == 0))
					subjectSelcted.add(subject);
			}

			// If filtering leaves nothing, the activity finishes and shows a toast.
			if(subjectSelcted!=null && subjectSelcted.size()==0){
				finish();
				CommonUtils.showToast(this, "Your Application is running low on memory ");
			}else{
			// The placeholder is inserted only when the list does not already start with one, so
			// it stays at index 0 exactly once.
			if( !subjectSelcted.get(0).getName().equalsIgnoreCase("Select Subject")){
				SubjectData subject = new SubjectData();
				subject.setName("Select Subject");
				subject.setSubjectId(0);
				subjectSelcted.add(0,subject);
				}
			
			subjectSelector.setAdapter(new SubjectAdapter(AskquestionSelectActivity.this, R.layout.e_askanswer_spinner, subjectSelcted));
			int subIdx = 0;
			// Looks for the preset subject in the filtered list; with no match, subIdx stays 0 and
			// the placeholder stays in front.
			if (mSubjectId != 0) {

				for (int i = 0; i < subjectSelcted.size(); i++) {
					if (mSubjectId == subjectSelcted.get(i).getSubjectId()) {
						subIdx = i;
						subjectSelector.setSelection(i, true);
						break;
					}
				}
			} else {
				
					subjectSelector.setSelection(0, true);
				
			}
			// The chapter list is built for the subject that was preselected, so the chapter
			// lookup below searches that subject's chapters only.
			chapterData = getChapterData(subjectSelcted.get(subIdx));

			// A size of 1 means only the placeholder is present. Otherwise the chapter passed in
			// the intent is looked up. With no "chapter1d" extra, mChapterId is 0 and matches the
			// placeholder at index 0. If no chapter matches, askanswerchapterselectObj stays on
			// the placeholder.
			askanswerchapterselectObj = chapterData.get(0);
			if (chapterData.size() != 1) {
				for (int i = 0; i < chapterData.size(); i++) {
					if (chapterData.get(i).getChapterId() == mChapterId) {
						askanswerchapterselectObj = chapterData.get(i);
						break;
					}
				}
			} else {
				askanswerchapterselectObj = chapterData.get(0);
			}
			// The label shows the placeholder text, the matched chapter, or a header's chapter
			// name, whichever entry was chosen above.
			chapterSelector.setText(askanswerchapterselectObj.getChapterName());
		}
		} else {
			boardSetter();
			
		}
	}

	/**
	 * With a real board and class, shows the loader, records the ids for the chapter dialog, and
	 * requests that pair's subjects; the reply arrives in onAPIResponse under
	 * "ASK_AND_ANSWER_SUBJECT". Otherwise it empties the subject spinner down to its placeholder.
	 */
	private void boardSetter() {
		if (NetworkUtils.isConnected(this)) {

			Board board = (Board) boardSelector.getSelectedItem();
			int bId = board.getId();
			Grade gradeid = (Grade) classSelector.getSelectedItem();
			if (bId != 0 && gradeid.getId() != 0) {
				loginLoaderWaitDialog.show();
				int boardId = ((Board) boardSelector.getSelectedItem()).getId();
				// The class id is passed through getAppGradeId with the board id before it is
				// sent, and gradeIdToComp keeps that mapped value.
				int gradeId = CommonUtils.getAppGradeId(boardId,((Grade) classSelector.getSelectedItem()).getId());
				boardIdToComp = boardId;
				gradeIdToComp = gradeId;
				AskAnswerManager askAnswerManager = new AskAnswerManager(new AskAnswerParser(), AskquestionSelectActivity.this);
				askAnswerManager.getAnaSubjects("ASK_AND_ANSWER_SUBJECT", String.valueOf(boardId), String.valueOf(gradeId));				
			} else {
				// The one-entry list makes the subject touch guard show "Please Select a Class"
				// instead of opening the dropdown.
				List<SubjectData> list = new ArrayList<SubjectData>();
				SubjectData subject = new SubjectData();
				subject.setName("Select Subject");
				subject.setSubjectId(0);
				list.add(subject);
				
				((SubjectAdapter) subjectSelector.getAdapter()).setSubjects(list);
				((SubjectAdapter) subjectSelector.getAdapter()).notifyDataSetChanged();
				subjectSelector.setSelection(0, true);
			}
			} else {
			// Offline, no request is made and the subject spinner keeps whatever it showed before.
			Toast.makeText(this, "No Internet Access! Please check your network settings and try again.",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds the flat list the chapter picker works from: the placeholder, then for each visible
	 * textbook a header entry followed by its chapters carrying chapter id, name and textbook id.
	 * A subject with one visible textbook of two chapters gives four entries: placeholder, header,
	 * chapter, chapter. Subject id 0 gives only the placeholder.
	 */
	private List<AskAnswerChapterSelectData> getChapterData(SubjectData subject) {
		ArrayList<AskAnswerChapterSelectData> askAnswerChapterlist = new ArrayList<AskAnswerChapterSelectData>();
		MLog.e(TAG, "Subject id" + subject.getSubjectId());
		if (subject.getSubjectId() != 0) {

			List<TextbookData> listTextbook = subject.getTextBookList();
			for (TextbookData textbook : listTextbook) {
				if (textbook.getHideInAskAns() == 0) {
					AskAnswerChapterSelectData textbookdata = new AskAnswerChapterSelectData();
					// Header entries get no chapter id, so they keep the default id of
					// AskAnswerChapterSelectData and stand apart from chapters through the
					// textbook flag.
					textbookdata.setTextBook(true);
					textbookdata.setTextBookName(textbook.getName());
					askAnswerChapterlist.add(textbookdata);
					List<ChapterData> chapterList = new StudyModuleManager().getChapters(textbook.getTextbookId());
					for (ChapterData chapter : chapterList) {
						AskAnswerChapterSelectData data = new AskAnswerChapterSelectData();
						data.setTextBook(false);
						data.setChapterId(chapter.getChapterId());
						data.setChapterName(chapter.getChapterName());
						data.setTextbookId(textbook.getTextbookId());
						askAnswerChapterlist.add(data);
					}

				}
			}
		}

		// Added last at index 0, so the placeholder is always first whatever the loop added.
		AskAnswerChapterSelectData data = new AskAnswerChapterSelectData();
		data.setChapterName("Select Chapters");
		data.setChapterId(0);
		data.setTextbookId(0);
		data.setTextBook(false);
		askAnswerChapterlist.add(0,data);
		return askAnswerChapterlist;
	}

	/**
	 * Any returned data, whatever the request or result code, replaces the chapter to submit with
	 * the entry under "askanswer_chapter_intent"; a cancelled pick with no data leaves the current
	 * chapter.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (data != null) {
			AskAnswerChapterSelectData askData = (AskAnswerChapterSelectData) data.getExtras().getSerializable("askanswer_chapter_intent");
			askanswerchapterselectObj = askData;
			chapterSelector.setText(askData.getChapterName());
			MLog.e(TAG, "chapterSelectordata" + chapterSelector);
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

   private void fillAdapter() {
	   // The account board id is used below to preselect the matching board.
	   int currentCurr = QuavodorApplication.getInstance().getAccountData().getBoardId();
		ArrayList<Board> curr = new ArrayList<Board>();
		// Copying into a new list lets the placeholder be inserted without changing the
		// application's board list.
		curr.addAll(QuavodorApplication.getInstance().getCurrentBoardList());
        // The placeholder is added only when the list does not already start with "Select Board",
        // keeping it at index 0 exactly once.
        if( curr != null &&  !curr.get(0).getName().equals("Select Board")){
            Board subject = new Board();
            subject.setName("Select Board");
            subject.setId(0);
            curr.add(0, subject);
        }
		boardSelector.setAdapter(new BoardAdapter(this,R.layout.e_askanswer_spinner, curr));

		// Preselects the account's board; openState, set just before this call, makes the
		// following onItemSelected fill the class list for it.
		for (Board currboard : curr) {
			if (currboard.getId() == currentCurr) {
				boardSelector.setSelection(curr.indexOf(currboard));
				break;
			}
		}
	}

	/**
	 * Fills the subject spinner from the server response and resets the chapter to its
	 * placeholder. The list gets the placeholder at index 0 if it is not already there.
	 */
	public void subjects(List<SubjectData> list) {

        // The check also covers an empty server list, which then holds only the placeholder.
        if( list.size() == 0 || ! list.get(0).getName().equals("Select Subject")){
            SubjectData subject = new SubjectData();
            subject.setName("Select Subject");
            subject.setSubjectId(0);
            list.add(0, subject);
        }
		subjectSelector.setAdapter(new SubjectAdapter(this,
				R.layout.e_askanswer_spinner, list));
		subjectSelector.setSelection(0, true);
		// getChapterData on the placeholder subject (id 0) returns only the chapter placeholder,
		// so the chapter label resets whenever subjects are reloaded.
		chapterData = getChapterData(list.get(0));
		chapterSelector.setText(chapterData.get(0)
						.getChapterName());
		hideLoader();
	}

	/**
	 * Called when a subject fetch returns no data; the spinner keeps its previous content.
	 */
	public void failures() {
		hideLoader();
		Toast.makeText(
				this,
				"Sorry! Something went wrong. Please try again later.",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * A non-null message means the question was posted: toast, finish, and broadcasts so other
	 * screens can react. Otherwise, init data means the server returned similar questions, which
	 * are shown in SimilarQuestionActivity.
	 */
	public void success(String message,
			AskandAnswerInitData askandAnswerInitData, String[] responseArray) {
		hideLoader();
		if (message != null) {
			CommonUtils.showToast(this, message);
			finish();
			Utils.sendBroadCast(this);
			Bundle bundle = Utils.getBundle(responseArray);
			bundle.putString("ask","askvalue");
			sendBroadcast(this,responseArray);
		} else if (askandAnswerInitData != null) {
			final Bundle bundle = new Bundle();
			// The image map goes along so SimilarQuestionActivity can submit the same files later;
			// without images the key is left out.
			if (mFileMap != null) {
				bundle.putSerializable(TAG_IMAGES_MAP, mFileMap);
			}
			bundle.putStringArray("basicarray", responseArray);

			// The init data is handed over through the application singleton rather than the
			// bundle.
			QuavodorApplication.getInstance().setAskandAnswerInitData(
					askandAnswerInitData);
			CommonUtils.openActivity(this, null,
					SimilarQuestionActivity.class, false, bundle, 0);
		}
	}

	/**
	 * Sends a local "question_posted" broadcast carrying the response bundle plus fixed "ask",
	 * "questionId" and "message" extras; LocalBroadcastManager only delivers to receivers
	 * registered with it in this process.
	 */
	private void sendBroadcast(Activity activity, String[] responseArray) {
		Bundle bundle = Utils.getBundle(responseArray);
		bundle.putString("ask","askvalue");
		Intent broadcastIntent = new Intent();
		broadcastIntent.putExtra("questionId", "1");
		broadcastIntent.putExtras(bundle);
		broadcastIntent.setAction("question_posted");
		broadcastIntent.putExtra("message", "question_posted");
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
	}

	/**
	 * A server-side rejection closes the screen after the toast; a null message shows as "null"
	 * because of the string concatenation.
	 */
	public void failure(String message) {
		hideLoader();
		Toast.makeText(this, "" + message, Toast.LENGTH_LONG).show();
		finish();
	}

	/**
	 * Does nothing when the dialog is absent or already dismissed, so every response path can call
	 * it without tracking state.
	 */
	private void hideLoader() {
		if (loginLoaderWaitDialog != null && loginLoaderWaitDialog.isShowing()) {
			loginLoaderWaitDialog.dismiss();
		}
	}

	/**
	 * Keeps its own reference to the grade list so setClass can swap it. getCount, getItem and
	 * getView read that reference rather than ArrayAdapter's internal storage.
	 */
	class ClassAdapter extends ArrayAdapter<Grade> {
		private Context context;
		private List<Grade> values;

		public ClassAdapter(Context context, int textViewResourceId,
				List<Grade> values) {
			super(context, textViewResourceId, values);
			this.context = context;
			this.values = values;
		}

		public int getCount() {
			return values.size();
		}

		public Grade getItem(int position) {
			return values.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call without reusing convertView, and the drop-down rows use
		 * this same layout with the separator visible.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(
					R.layout.e_askanswer_spinner, parent, false);
			TextView adapterTxt = (TextView) view
					.findViewById(R.id.e_askanswer_spinner_adapter_txt);
			adapterTxt.setText(values.get(position).getName());
			View rowSeparator = view
					.findViewById(R.id.row_separator);
			rowSeparator.setVisibility(View.VISIBLE);

			return view;
		}

		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getView(position, convertView, parent);
		}

		/**
		 * Only the overridden methods see the new list; the caller must call notifyDataSetChanged,
		 * and ArrayAdapter's own storage still holds the list passed to the constructor.
		 */
		public void setClass(List<Grade> values) {
			this.values = values;
		}

	}

	/**
	 * Same pattern as ClassAdapter for boards, with no setter; fillAdapter installs a new instance
	 * instead of swapping lists.
	 */
	class BoardAdapter extends ArrayAdapter<Board> {
		private Context context;
		private List<Board> values;

		public BoardAdapter(Context context, int textViewResourceId,
				List<Board> values) {
			super(context, textViewResourceId, values);
			this.context = context;
			this.values = values;
		}

		public int getCount() {
			return values.size();
		}

		public Board getItem(int position) {
			return values.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(
					R.layout.e_askanswer_spinner, parent, false);
			TextView adapterTxt = (TextView) view.findViewById(R.id.e_askanswer_spinner_adapter_txt);
			adapterTxt.setText(values.get(position).getName());
			View rowSeparator =
					view.findViewById(R.id.row_separator);
			rowSeparator.setVisibility(View.VISIBLE);
			return view;
		}

		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getView(position, convertView, parent);
		}

	}

	/**
	 * Same pattern for subjects; setSubjects swaps the list in place, which boardSetter uses to
	 * reset to the placeholder.
	 */
	class SubjectAdapter extends ArrayAdapter<SubjectData> {
		private Context context;
		private List<SubjectData> values;

		public SubjectAdapter(Context context, int textViewResourceId,
				List<SubjectData> values) {
			super(context, textViewResourceId, values);
			this.context = context;
			this.values = values;
		}

		public int getCount() {
			return values.size();
		}

		public SubjectData getItem(int position) {
			return values.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.e_askanswer_spinner, parent, false);
			TextView adapterTxt = (TextView) view.findViewById(R.id.e_askanswer_spinner_adapter_txt);
			adapterTxt.setText(values.get(position).getName());
			View rowSeparator = view
					.findViewById(R.id.row_separator);
			rowSeparator.setVisibility(View.VISIBLE);
			return view;
		}

		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getView(position, convertView, parent);
		}

		/**
		 * As with setClass, the caller must follow with notifyDataSetChanged for the spinner to
		 * redraw.
		 */
		public void setSubjects(List<SubjectData> values) {
			this.values = values;
		}
	}

	/**
	 * Routes replies by request tag. For a question, status true goes to success, a false status
	 * with data goes to failure, which also finishes the screen, and null data only hides the
	 * loader. For subjects, the data is cast to a subject list, and null data goes to failures.
	 */
	@Override
	public void onAPIResponse(AppData appData, String requestTag) {
		if (requestTag
				.equals("ASKANSWER_ASK_QUESTION_TAG")) {
			if (appData != null && ((AddAsnwerData) appData).isStatus() == true) {
				success(((AddAsnwerData) appData).getMessage(),
						((AddAsnwerData) appData).getAskandAnswerInitData(),
						((AddAsnwerData) appData).getResponseArray());
			} else {
				if (appData != null) {
					failure(((AddAsnwerData) appData).getMessage());
				}else{
					hideLoader();					}
			}
		} else if (requestTag
				.equals("ASK_AND_ANSWER_SUBJECT")) {
			if (appData != null) {
				subjects((List<SubjectData>) appData.getData());
			} else {
				failures();
			}
		}

	}

	/**
	 * Handles both request tags alike: the loader is hidden and the server's message is shown.
	 */
	@Override
	public void onInternalServerError(String message, String requestTag) {
		hideLoader();
		showShortToast(message);
	}

	@Override
	public void onAPIParsingException(final JSONException e, String requestTag) {
		// runOnUiThread runs the block at once on the main thread or posts it there from any other
		// thread, so the dialog and toast are only touched on the UI thread.
		AskquestionSelectActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				hideLoader();
				showShortToast(e.toString());
			}
		});
	}
}
