/*
 * Binds search results into list rows and routes taps on those rows to content screens. The
 * adapter shows either the chapter results or the test results of a SearchResultData;
 * isChapterType makes that choice once. getView inflates or reuses a row, sets its labels and
 * button visibility from the row's SearchData, and then setUpListeners attaches the click handlers
 * that open NCERT solutions, study material, revision notes, tests or ask-and-answer. The expanded
 * and options-open states live on each SearchData, and chapter rows also keep their bound view so
 * that dissable can collapse other rows. Revision notes may first need chapters downloaded:
 * loadChapters saves its inputs in fields and starts a request, and onAPIResponse finishes the
 * launch.
 */
package com.quavodor.school.modules.search.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.content.controller.activities.NcertSolutionActivity;
import com.quavodor.school.modules.content.controller.activities.RevisionNoteActivity;
import com.quavodor.school.modules.content.controller.activities.TextBookSolutionActivity;
import com.quavodor.school.modules.content.model.data.BoardPapersData;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.search.model.data.SearchData;
import com.quavodor.school.modules.search.model.data.SearchResultData;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utiltasks.BoardPaperListTask;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.jsoup.Jsoup;

/**
 * The adapter is its own callback for board paper list tasks and for account API requests, so
 * those network results come back into the methods below.
 */
public class ChapterListAdapter extends BaseAdapter implements BoardPaperListTask.BoardpaperListListener, OnAPIResponseListener {
	private List<SearchData> chapterDataList;
	private List<SearchData> testDataList;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Built in the constructor and not cancelable, so the user can only get past it when a
	 * callback path reaches hideProgressDialog.
	 */
	public Dialog contentLoaderWaitDialog;
	SubjectData chosnSub;
	/**
	 * mSearchData and mBundle hold the tapped revision-notes row and its bundle from the moment
	 * loadChapters starts a chapter request until onAPIResponse receives the answer.
	 */
	private SearchData mSearchData;
	private boolean isBoardChange = false;
	/**
	 * Shown by testCases when the row's subject id matches no subject in the active subject list.
	 */
	private String infoMessageForFeatureUnavailability = "This subject is currently not available on App. You can access it from our desktop website.";
	private boolean isChapterType;
	private String query;
	/**
	 * setUpListeners overwrites this on every row bind, so between taps it refers to whichever row
	 * was bound last. The revision-notes click handler restores its own row's textbook into it
	 * before loadChapters or onAPIResponse read it.
	 */
	TextbookData choosenTextBook=null;
	/**
	 * Zero-based index of choosenTextBook in its subject's textbook list, computed next to it in
	 * setUpListeners and sent to the revision notes screen as passedSloId.
	 */
	int PASSED_POSITION = 0;
	public SearchResultData searchResultData;
	private Bundle mBundle;
        /**
         * Chapters of choosenTextBook, read from StudyModuleManager just before
         * prepareRevNotesIntent copies them into the intent.
         */
        private List<ChapterData> mChaptersList;

        public ChapterListAdapter(SearchResultData searchResultData,
			Context context, String query, boolean isChapterType,
			boolean isBoardChange) {
		super();
		this.searchResultData = searchResultData;
		this.context = context;
		this.isBoardChange = isBoardChange;
		this.query = query;
		this.isChapterType = isChapterType;
		// The inflater and the wait dialog are both created from the same context, which the click
		// handlers later cast to activity types. The context must therefore be an
		// AppSearchActivity for the test and board-paper paths and a BaseActivity for study
		// material.
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initProgressDialog();
		initDataListData();
	}

	private void initDataListData() {
		chapterDataList = searchResultData.getChapterDataList();
		testDataList = searchResultData.getTestDataList();
	}
	
	/**
	 * Appends the next page of results to the list this adapter reads. Nothing here notifies the
	 * list view, so the caller has to call notifyDataSetChanged for the new rows to appear.
	 */
	public void updateListOfChapter(SearchResultData newSearchResultData){
		chapterDataList.addAll(newSearchResultData.getChapterDataList());
	}
	public void updateListOfTest(SearchResultData newSearchResultData){
		testDataList.addAll(newSearchResultData.getTestDataList());
	}

	@Override
	public int getCount() {
		// One adapter shows only one of the two lists, so getCount, getItem and the click handlers
		// all branch on the same flag.
		if(isChapterType){
			return chapterDataList.size();
		}else{
			return testDataList.size();
		}
		
	}

	@Override
	public SearchData getItem(int position) {
		if(isChapterType){
			return chapterDataList.get(position);
		}else{
			return testDataList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable ids, so the list position serves as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The view holder is attached as the tag only when a row is inflated. A recycled
		// convertView already carries one, which saves repeating the findViewById lookups.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.e_autosearch_chapter_item, null);
			ViewHolderChapters viewHolder = new ViewHolderChapters(convertView);
			convertView.setTag(viewHolder);
		}
		final ViewHolderChapters viewHolder = (ViewHolderChapters) convertView
				.getTag();

		final SearchData searchData = getItem(position);
		// The expanded state comes from the item, not the view, because a recycled view may still
		// show another item's state. The options check runs second, so its outcome decides the
		// separator that both blocks share.
		if (searchData.isInfoIconPressed()) {
			viewHolder.descriptionContainer.setVisibility(View.VISIBLE);
			viewHolder.separator.setVisibility(View.VISIBLE);
		} else {
			viewHolder.descriptionContainer.setVisibility(View.GONE);
			viewHolder.separator.setVisibility(View.GONE);
		}

		if (searchData.isOptionPressed()) {
			viewHolder.optionsContainer.setVisibility(View.VISIBLE);
			viewHolder.separator.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.optionsContainer.setVisibility(View.GONE);
                    viewHolder.separator.setVisibility(View.GONE);
                }
		if(isChapterType)
		{
		// Only chapter items remember their view, because dissable walks chapterDataList alone and
		// reads each remembered view's holder.
		chapterDataList.get(position).setStoreView(convertView);	
		}
		viewHolder.imageViewInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap reads the item's flag, shows or hides the description to
                            // match the opposite of that flag, and then stores the flipped flag.
                            // Starting from false, one tap shows the description and sets true,
                            // and a second tap hides it and sets false.
                            boolean isInfoIconPressed;
                            if (isChapterType) {
                                isInfoIconPressed = chapterDataList.get(position)
                                        .isInfoIconPressed();
                            } else {
                                isInfoIconPressed = testDataList.get(position)
                                        .isInfoIconPressed();
                            }
                            if (!isInfoIconPressed) {
                                    viewHolder.descriptionContainer
                                                    .setVisibility(View.VISIBLE);
                                    viewHolder.separator.setVisibility(View.VISIBLE);
                            } else {
                                    viewHolder.descriptionContainer
                                                    .setVisibility(View.GONE);
                                    viewHolder.separator.setVisibility(View.GONE);

                            }
                            if(isChapterType)
                            {
                            chapterDataList.get(position)
                                            .setInfoIconPressed(!isInfoIconPressed);
                            // Chapter rows then collapse every other open row. Test rows skip this
                            // step, so several test rows can stay expanded at once.
                            dissable(viewHolder);
                            }else{
                                testDataList.get(position)
                                .setInfoIconPressed(!isInfoIconPressed);
                            }
                            
                        }
                    });

                // This options toggle is only the default tap action. doFeatureRelatedActions and
                // setUpListeners run later in getView, and they replace it for feature 6 and for
                // rows that open a screen directly.
                viewHolder.chapterContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean isOptionPressed;
                            if (isChapterType) {
                                isOptionPressed = chapterDataList.get(position)
                                        .isOptionPressed();
                            } else {
                                isOptionPressed = testDataList.get(position)
                                        .isOptionPressed();
                            }
                            if (!isOptionPressed) {
                                    viewHolder.optionsContainer
                                                    .setVisibility(View.VISIBLE);
                                    viewHolder.separator.setVisibility(View.VISIBLE);
                            } else {
                                    viewHolder.optionsContainer  .setVisibility(View.GONE);
                                    viewHolder.separator.setVisibility(View.GONE);

                            }
                            if(isChapterType)
                            {
                            chapterDataList.get(position)
                                            .setOptionPressed(!isOptionPressed);
                            dissable(viewHolder);
                            }else{
                                testDataList.get(position)
                                .setOptionPressed(!isOptionPressed);
                            }
                            
                        }
                    });


		doFeatureRelatedActions(viewHolder, searchData);

		// A hasCurr of "0" hides the NCERT solution button. Any other value, including "1", shows
		// it; hasLp controls the study material button the same way.
		if (searchData.getHasCurr().equalsIgnoreCase("0")) {
			viewHolder.textViewNcertSolution.setVisibility(View.GONE);
		} else {
			viewHolder.textViewNcertSolution.setVisibility(View.VISIBLE);
		}
		if (searchData.getHasLp().equalsIgnoreCase("0")) {
			viewHolder.textViewStudyMaterial.setVisibility(View.GONE);
		} else {
			viewHolder.textViewStudyMaterial.setVisibility(View.VISIBLE);
		}
		// The test button appears for chapter results (feature 4) only when hasChapterTest is "1",
		// and it appears for features 9 to 12 with no further condition.
		if ((searchData.getFeatureId().equalsIgnoreCase("4") && searchData
				.getHasChapterTest().equalsIgnoreCase("1"))
				|| searchData.getFeatureId().equalsIgnoreCase("9")
				|| searchData.getFeatureId().equalsIgnoreCase("10")
				|| searchData.getFeatureId().equalsIgnoreCase("11")
				|| searchData.getFeatureId().equalsIgnoreCase("12")) {
			viewHolder.textViewTest.setVisibility(View.VISIBLE);
		} else {
			viewHolder.textViewTest.setVisibility(View.GONE);
		}
		// The ask-and-answer button is hidden when the subject id equals any entry in this list.
		// The scan stops at the first match.
		String[] restriced_subject_id_for_ana = new String[] { "10", "11",
				"15", "19", "20", "21", "22", "23", "24", "25", "26", "27",
				"29", "30", "31", "34", "36", "37" };
		boolean restricted = false;
		for (int j = 0; j < restriced_subject_id_for_ana.length; j++) {
			if (searchData.getSubjectId().equalsIgnoreCase(
					restriced_subject_id_for_ana[j])) {
				restricted = true;
				break;
			}
		}
		if (restricted) {
			viewHolder.textViewAskNAnswer.setVisibility(View.GONE);
		} else {
			viewHolder.textViewAskNAnswer.setVisibility(View.VISIBLE);
		}

		setUpListeners(viewHolder, searchData);
		return convertView;
	}

	// Collapses the options and description of every other open chapter row
	private void dissable(ViewHolderChapters holder) {
                for (SearchData searchData : chapterDataList) {
                    // Because this is an else-if, an item whose options and description are both
                    // open has only its options collapsed in this pass. Rows are told apart by
                    // holder identity rather than position, so the row just tapped keeps whatever
                    // state its handler set.
                    if (searchData.isOptionPressed()) {
                            ViewHolderChapters viewHolder = (ViewHolderChapters) searchData
                                            .getStoreView().getTag();
                            if (holder != viewHolder) {
                                    viewHolder.optionsContainer
                                                    .setVisibility(View.GONE);
                                    viewHolder.separator.setVisibility(View.GONE);
                                    searchData.setOptionPressed(false);
                            }

                    } else if (searchData.isInfoIconPressed()) {
                            ViewHolderChapters viewHolder = (ViewHolderChapters) searchData
                                            .getStoreView().getTag();
                            if (holder != viewHolder) {
                                    viewHolder.descriptionContainer
                                                    .setVisibility(View.GONE);
                                    viewHolder.separator.setVisibility(View.GONE);
                                    searchData.setInfoIconPressed(false);
                            }

                    }
                }
	}

	private void doFeatureRelatedActions(ViewHolderChapters viewHolder,
			SearchData searchData) {
		// The info icon starts hidden on every bind, and only topic results of feature 55 make it
		// visible again. This matters because a recycled row may still show the icon from a
		// previous item.
		viewHolder.imageViewInfo.setVisibility(View.GONE);
		// The feature id must parse as an integer, or Integer.valueOf throws. An id with no case
		// here leaves the row's texts as they were.
		switch (Integer.valueOf(searchData.getFeatureId())) {
		case 4:
			viewHolder.tvChaperSearchResultType.setText("Chapter");
			String chapterName = searchData.getChapterName();
			// When both flags are "1", the NCERT label takes priority over the paid textbook
			// label.
			if (searchData.getHasCurr().equals("1")) {
				viewHolder.tvTextBookName.setVisibility(View.VISIBLE);
				viewHolder.tvTextBookName.setText(" NCERT Solutions");
			} else if (searchData.getIsSolutionPaid().equals("1")) {
				viewHolder.tvTextBookName.setVisibility(View.VISIBLE);
				viewHolder.tvTextBookName.setText(searchData.getTextbookName()
						+ " Solutions");
			} else {
				viewHolder.tvTextBookName.setVisibility(View.GONE);
			}
			// Markup is stripped first so that only the bold tags added next are rendered. For
			// chapter name "Light Reflection" and query "light", the case-insensitive, quoted
			// pattern gives "<b>light</b> Reflection": each match is replaced by the query as the
			// user typed it.
			chapterName = html2text(chapterName);
			chapterName = chapterName.replaceAll("(?i)" + Pattern.quote(String.valueOf(query)),
					Matcher.quoteReplacement("<b>" + query + "</b>"));
			viewHolder.tvChapterName.setText(Html.fromHtml(chapterName));
			break;

		case 9:// Sample Paper
		case 10:// Chapter Test
		case 11:
		case 12:
			viewHolder.tvTextBookName.setVisibility(View.GONE);
			viewHolder.tvChaperSearchResultType.setText("Test");
			String testName = searchData.getTitle();
			testName = html2text(testName);
			testName = testName.replaceAll("(?i)" + Pattern.quote(String.valueOf(query)),
					Matcher.quoteReplacement("<b>" + query + "</b>"));
			viewHolder.tvChapterName.setText(Html.fromHtml(testName));
			break;
		case 5:
			// topic
			viewHolder.tvTextBookName.setVisibility(View.GONE);
			viewHolder.tvChaperSearchResultType.setText("Topic");
			String topicName = searchData.getTitle();
			topicName = html2text(topicName);
			topicName = topicName.replaceAll("(?i)" + Pattern.quote(String.valueOf(query)),
					Matcher.quoteReplacement("<b>" + query + "</b>"));
			viewHolder.tvChapterName.setText(Html.fromHtml(topicName));

			break;
		case 6:
			// textbooksolution
			viewHolder.tvTextBookName.setVisibility(View.GONE);
			// This toast handler replaces the options toggle for feature 6, but setUpListeners
			// runs afterwards and replaces it again if the row has a paid solution or hasCurr "1".
			viewHolder.chapterContainer
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Toast.makeText(context, "TextBook Solution clicked",
									Toast.LENGTH_LONG).show();
						}
					});
			viewHolder.tvTextBookName.setText(searchData.getTextbookName());
			viewHolder.tvTextBookName.setVisibility(View.VISIBLE);
			String chapterName2 = searchData.getTruncated_title();
			chapterName2 = html2text(chapterName2);
			chapterName2 = chapterName2.replaceAll("(?i)" + Pattern.quote(String.valueOf(query)),
					Matcher.quoteReplacement("<b>" + query + "</b>"));
			viewHolder.tvChapterName.setText(Html.fromHtml(chapterName2));
			break;
		case 44:
			// Revision notes
			viewHolder.tvTextBookName.setVisibility(View.GONE);
			viewHolder.tvChaperSearchResultType.setText("Chapter");
			String contentName2 = searchData.getTruncated_title();
			contentName2 = html2text(contentName2);
			contentName2 = contentName2.replaceAll("(?i)" + Pattern.quote(String.valueOf(query)),
					Matcher.quoteReplacement("<b>" + query + "</b>"));
			viewHolder.tvChapterName.setText(Html.fromHtml(contentName2));
			viewHolder.tvTextBookName.setVisibility(View.VISIBLE);
			viewHolder.tvTextBookName.setText(" Revision Notes");
			break;

		case 55:
			viewHolder.tvTextBookName.setVisibility(View.GONE);
			viewHolder.tvChaperSearchResultType.setText("Topic");
			String contentName = searchData.getTruncated_title();
			contentName = html2text(contentName);
			contentName = contentName.replaceAll("(?i)" + Pattern.quote(String.valueOf(query)),
					Matcher.quoteReplacement("<b>" + query + "</b>"));
			viewHolder.tvChapterName.setText(Html.fromHtml(contentName));
			// Unlike the title, the description does not go through html2text, so any markup it
			// already contains reaches Html.fromHtml together with the added bold tags.
			String contentDescription = searchData.getTruncated_content();
			contentDescription = contentDescription.replaceAll("(?i)" + Pattern.quote(String.valueOf(query)),
					Matcher.quoteReplacement("<b>" + query + "</b>"));
			viewHolder.tvDescription.setText(Html.fromHtml(contentDescription));
			viewHolder.imageViewInfo.setVisibility(View.VISIBLE);
			break;
		}

	}

	private String html2text(String html) {
		// Jsoup parses the string as an HTML document and returns only its combined,
		// whitespace-normalised text.
		return Jsoup.parse(html).text();
	}

	@Override
	public void getPaperList(List<BoardPapersData> paperList) {
		hideProgressDialog();
		if (paperList != null && paperList.size() != 0) {

			((AppSearchActivity) context).openBookList(chosnSub, "BP");
		} else {
			Toast.makeText(
					context,
					"Sorry! Something went wrong. Please try again later.",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void noPaperList() {

		hideProgressDialog();

		showToast("No data available");

	}

	@Override
	public void somethingWentWrong() {
		hideProgressDialog();

		showToast("Sorry! Something went wrong. Please try again later.");

	}
        
        @Override
        public void onInternalServerError(String message, String RequestTag) {
            hideProgressDialog();
            showToast("Sorry! Something went wrong. Please try again later.");
        }
        
        @Override
        public void onAPIResponse(AppData appData, String requestTag) {
            // Only a successful "chapter_call_tagSS" response continues, using the textbook,
            // bundle and result that the tapped handler and loadChapters left in the fields. A
            // failed response closes the dialog and shows the server's error message when appData
            // is present.
            if (appData != null && appData.isSucceeded()) {
                    if ("chapter_call_tagSS".equals(requestTag)) {
                        hideProgressDialog();
                        if(choosenTextBook != null) {
                            mChaptersList = new StudyModuleManager().getChapters(choosenTextBook.getTextbookId());
                            prepareRevNotesIntent(mBundle, mSearchData);
                        }
                    }
            } else {
                hideProgressDialog();
                if (appData != null) {
                    Toast.makeText(
                                    context,
                                    appData.getErrorMessage(), Toast.LENGTH_LONG)
                                    .show();
                }
            }
            
        }

    @Override
    public void onAPIParsingException(JSONException exception,
            String requestTag) {
        hideProgressDialog();
        showToast("Sorry! Something went wrong. Please try again later.");
    }
	

	private void initProgressDialog() {
		// Uses the app's custom dialog theme with a loader layout. Made non-cancelable so the back
		// key cannot dismiss it while a request runs.
		contentLoaderWaitDialog = new Dialog(context, R.style.CustomDialogTheme);
		contentLoaderWaitDialog.setContentView(R.layout.dialog_loader);
		contentLoaderWaitDialog.setCancelable(false);
	}

	private void showProgressDialog() {
		if (contentLoaderWaitDialog != null) {
			contentLoaderWaitDialog.show();
		}
	}

	private void hideProgressDialog() {
		// The isShowing check lets every callback call this method even when no dialog was opened,
		// such as a cached-chapter path.
		if (contentLoaderWaitDialog != null
				&& contentLoaderWaitDialog.isShowing()) {
			contentLoaderWaitDialog.dismiss();
		}
	}

	/**
	 * Caches the row's child views once per inflated row. The description and options containers
	 * share a single separator view.
	 */
	private class ViewHolderChapters {
		public TextView tvChaperSearchResultType;
		public TextView tvChapterName;
		public TextView tvTextBookName;
		public TextView tvDescription;
		public TextView textViewStudyMaterial;
		public TextView textViewTest;
		public TextView textViewNcertSolution;
		public TextView textViewAskNAnswer;
		public HorizontalScrollView optionsContainer;
		public RelativeLayout chapterContainer;
		public ImageView imageViewInfo;
		public RelativeLayout descriptionContainer;
		public View separator;

		public ViewHolderChapters(View convertView) {
			tvChaperSearchResultType = (TextView) convertView
					.findViewById(R.id.tvChaperSearchResultType);
			tvChapterName = ((TextView) convertView
					.findViewById(R.id.tvChapterName));
			tvTextBookName = ((TextView) convertView
					.findViewById(R.id.tvTextBookName));
			textViewStudyMaterial = ((TextView) convertView
					.findViewById(R.id.textViewStudyMaterial));
			textViewTest = ((TextView) convertView
					.findViewById(R.id.textViewTest));
			textViewNcertSolution = ((TextView) convertView
					.findViewById(R.id.textViewNcertSolution));
			textViewAskNAnswer = ((TextView) convertView
					.findViewById(R.id.textViewAskNAnswer));
			optionsContainer = (HorizontalScrollView) convertView
					.findViewById(R.id.optionsContainer);
			chapterContainer = (RelativeLayout) convertView
					.findViewById(R.id.chapterContainer);
			imageViewInfo =  (ImageView) convertView
					.findViewById(R.id.imageViewInfo);
			descriptionContainer =  (RelativeLayout) convertView
					.findViewById(R.id.description_container);
			tvDescription = (TextView) convertView.findViewById(R.id.tvdescription);
			separator = convertView.findViewById(R.id.separator);

		}

	}

  
	/**
	 * Builds the extras for the solution and revision notes screens. Ids are parsed to int, so a
	 * non-numeric id throws here during binding; subject and textbook may be null when no match
	 * was found.
	 */
	private Bundle prepareBundle(SearchData searchData,
			SubjectData SubjectData,
			TextbookData TextBookData) {
		Bundle bundle = new Bundle();
		bundle.putInt("subjectId", Integer.valueOf(searchData.getSubjectId()));
		bundle.putInt("textbookID", Integer.valueOf(searchData.getTextbookId()));
		bundle.putInt("chapter1d",
				Integer.valueOf(searchData.getChapterId()));
		bundle.putString("passedChapterName", searchData.getChapterName());
        bundle.putSerializable("passedSubject", SubjectData);
        bundle.putSerializable("passedTextbook", TextBookData);
        // The grade stored in the bundle is the app's grade id, which CommonUtils derives from the
        // curriculum id together with the raw grade id in the result.
        int currId = Integer.valueOf(searchData.getCurriculumId());
        int gradeId = CommonUtils.getAppGradeId(currId, Integer.valueOf(searchData.getGradeId()));
        bundle.putInt("gradeId", gradeId);
        bundle.putInt("curriculumId", currId);
		return bundle;
	}

	private void setUpListeners(ViewHolderChapters holder,
			final SearchData searchData) {
		SubjectData choosenSubject = null;
		 
		// The subject list depends on isBoardChange: board-change searches match against the
		// change subject list, and others against the search subject list. The first subject whose
		// int id equals the parsed result id is chosen.
		for (SubjectData subject : (isBoardChange ? QuavodorApplication
		                .getInstance().getChangeSubjectList() : QuavodorApplication
		                .getInstance().getSubjectListForSearch())) {
		                if (subject.getSubjectId() == Integer.parseInt(searchData
		                                .getSubjectId())) {

		                	choosenSubject = subject;
		                	break;
		                }
		}
		
		   
		// Reset before the search so that a row with no matching subject or textbook never
		// inherits the previous row's values.
		choosenTextBook = null;
		PASSED_POSITION = 0;
		if(choosenSubject != null) {
		    List<TextbookData> textBooks = choosenSubject.getTextBookList();
		    for(TextbookData textBook:textBooks)
		    {
		    	// PASSED_POSITION counts the textbooks passed before the match. For textbook ids
		    	// [5, 8, 12] and a result textbook id 8, it ends at 1; if nothing matches, it ends
		    	// at the list size.
		    	if(textBook.getTextbookId() == Integer.valueOf(searchData.getTextbookId())) {
		    		choosenTextBook = textBook;
		    		break;
		    	}PASSED_POSITION ++;
		    }
		}
		// Final copies capture this row's textbook and position for the revision-notes handler,
		// because the shared fields change as other rows bind.
		final TextbookData rowTextBook = choosenTextBook;
		final int rowPosition = PASSED_POSITION;
		    
		    if(choosenSubject != null && choosenTextBook != null) {
		    	List<ChapterData> chapters = new StudyModuleManager().getChapters(choosenTextBook.getTextbookId());
		    for(ChapterData chap:chapters)
		    {
		        if(chap.getChapterId() == Integer.valueOf(searchData.getChapterId())) {
		        	
		        	break;
		        }
		    	
		    	}
		    }

		// One bundle per bind is shared by the solution handlers below, and prepareRevNotesIntent
		// later adds keys to this same object.
		final Bundle bundle = prepareBundle(searchData, choosenSubject , choosenTextBook);

		
		// Each later matching block replaces the container's tap handler, so the last condition
		// that holds decides what a tap opens.
		if (searchData.getIsSolutionPaid().equals("1")) {
			holder.chapterContainer.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						
						Intent intent = new Intent(context, TextBookSolutionActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
			});
		}

			// A row with hasCurr "1" opens NCERT solutions even if its solution is also paid,
			// because this assignment comes after the paid one.
			if (searchData.getHasCurr().equals("1")) {
					holder.chapterContainer.setOnClickListener(new View.OnClickListener() {
							@Override public void onClick(View v) {
									
									Intent intent = new Intent(context,NcertSolutionActivity.class);
									intent.putExtras(bundle);
									context.startActivity(intent);
							}
					});
			}
			// For topic results, the description panel opens the same study material screen as the
			// row does.
			if(searchData.getFeatureId().equals("5") || searchData.getFeatureId().equals("55")) {
				
				
				holder.chapterContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNewStudyMaterialActivity(searchData);
                    }
			    });
				holder.descriptionContainer.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        openNewStudyMaterialActivity(searchData);
	                    }
				    });
			}
			
			//REVISION NOTES
			
			if(searchData.getFeatureId().equals("44")) {
				holder.chapterContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	
                    	// Restores this row's textbook and position into the shared fields that
                    	// loadChapters and onAPIResponse read.
                    	choosenTextBook = rowTextBook;
                    	PASSED_POSITION = rowPosition;
                    	int subjectId = bundle.getInt("subjectId");
                    	
                    	
                    	loadChapters(subjectId,bundle,searchData);
                    }
			    });
			}
//			END REVISION NOTES
			//TEST CASES
			if(searchData.getFeatureId().equals("9")||searchData.getFeatureId().equals("10")||searchData.getFeatureId().equals("11")||searchData.getFeatureId().equals("12")) {
				// Test results open the listing that testCases picks for their feature id, the
				// same handler the test button uses.
				holder.chapterContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        testCases(Integer.parseInt(searchData.getSubjectId()),Integer.parseInt(searchData.getFeatureId()),Integer.parseInt(searchData.getTextbookId()),Integer.parseInt(searchData.getChapterId()));
                    }
			    });
			}
		
			// The study material, NCERT and ask-and-answer buttons get handlers on every bind,
			// even when getView has hidden them.
			holder.textViewStudyMaterial
		.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	openNewStudyMaterialActivity(searchData);
                }
		});

			holder.textViewNcertSolution
		.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Intent intent = new Intent(context,NcertSolutionActivity.class);
                	intent.putExtras(bundle);
                    context.startActivity(intent);
                }
		});

			  holder.textViewAskNAnswer
		.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	MLog.e("DEBUG123-", "Filter is removed or not intent:: "+searchData.getCurriculumId());
                	MLog.e("DEBUG123-", "Filter is removed or not intent::"+searchData.getGradeId());
                	MLog.e("DEBUG123-", "Filter is removed or not intent:: "+searchData.getSubjectId());
                	// This bundle is separate from the shared one and holds every id as a string,
                	// including the mapped grade id, for the ask-and-answer tab.
                	Bundle bundle = new Bundle();
                    int currId = Integer.valueOf(searchData.getCurriculumId());
                    int gradeId = CommonUtils.getAppGradeId(currId, Integer.valueOf(searchData.getGradeId()));
                    bundle.putString("boardId", Integer.toString(currId));
                    bundle.putString("gradeId", Integer.toString(gradeId));
                    bundle.putString("subjectId",searchData.getSubjectId());
                    bundle.putString("chapterId", searchData.getChapterId());
                      CommonUtils.openAskAndAnswerTab((Activity)context,"0", bundle);
                }
			  });

			  holder.textViewTest
		.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    testCases(Integer.parseInt(searchData.getSubjectId()),Integer.parseInt(searchData.getFeatureId()),Integer.parseInt(searchData.getTextbookId()),Integer.parseInt(searchData.getChapterId()));
                }
			});

	}
	
	
	private void openNewStudyMaterialActivity(SearchData sdata) {
	    	Bundle bundle = new Bundle();
	    	// The chapter features screen receives only the "Study Material" feature. All ids go
	    	// in as strings, and hasAccess is set to 1 with no check.
	    	ArrayList<String> mChapterFeaturesList =new ArrayList<String>();
	    	mChapterFeaturesList.add("Study Material");
	    	bundle.putStringArrayList("chapterFeaturekey", mChapterFeaturesList);
	    	bundle.putString("chapterNameKey", sdata.getChapterName());
	    	bundle.putString("chapterImageUrlKey", null);
	    	bundle.putString("subjectId",""+sdata.getSubjectId());
	    	bundle.putString("textbookID",""+sdata.getTextbookId());
	    	bundle.putString("chapter1d",""+sdata.getChapterId());
	    	bundle.putString("boardId",sdata.getCurriculumId());
	    	bundle.putString("gradeId",sdata.getGradeId());
	    	bundle.putBoolean("passed_from_search", true);
	    	bundle.putInt("hasAccess",1);
	    	((BaseActivity)context).openActivity(ChapterFeaturesActivity.class, bundle);
	        
	    }
	private void prepareRevNotesIntent(Bundle bundle,SearchData searchData) {
        
        // The chapters are copied into an ArrayList so that the list can be put into the bundle as
        // a Serializable.
        ArrayList<ChapterData> chapterDataList = new ArrayList<ChapterData>();
        chapterDataList.addAll(mChaptersList);
        Intent iRevisin = new Intent(context, RevisionNoteActivity.class);
        bundle.putInt("chapter1d", Integer.valueOf(searchData.getChapterId()));
        bundle.putSerializable("passedPosition_list",chapterDataList);
        // Adds the chapter id, the chapter list and the textbook position to the bundle it was
        // given, then starts the revision notes screen from the adapter's context.
        bundle.putSerializable("passedSloId", PASSED_POSITION);
        iRevisin.putExtras(bundle);
        context.startActivity(iRevisin);
       
    }
	
	// Opens revision notes directly when chapters are cached, otherwise downloads them first
	private void loadChapters(int subjectId ,Bundle bundle,SearchData searchData) {
        // Collects every textbook id of the subject, both as a comma-terminated string for the
        // request and as a list for the download check.
        String txtbookId = "";
        AccountManager mAccountManager = new AccountManager();
        List<TextbookData> textbookDataList = mAccountManager
                        .getTextBookListsBySubjectid(subjectId);
        List<Integer> textBookIdsList = new ArrayList<Integer>();
        for (TextbookData textbookData : textbookDataList) {
                txtbookId = txtbookId + textbookData.getTextbookId() + ",";
                textBookIdsList.add(textbookData.getTextbookId());
        }

        // When the account manager reports these textbooks' chapters as downloaded, revision notes
        // open at once. This happens only if a textbook was matched; otherwise the tap does
        // nothing.
        if (mAccountManager.getChapterDownloadStatus(textBookIdsList)) {
        	if(choosenTextBook != null) {
                mChaptersList = new StudyModuleManager().getChapters(choosenTextBook.getTextbookId());
                prepareRevNotesIntent(bundle, searchData);
            }

        } else {
                AccountManager accountManager = new AccountManager(
                                new UserApiParser(), this);
                // Removes the trailing comma: ids 3 and 7 build "3,7,", which becomes "3,7".
                String textBookIds = txtbookId.trim()
                                .substring(0, txtbookId.length() - 1).trim();
                MLog.e("DEBUG123-", "textBookIds" + textBookIds);
                showProgressDialog();
                // The bundle and result are saved before the request starts, because onAPIResponse
                // reads them when the "chapter_call_tagSS" response arrives.
                mBundle = bundle;
                mSearchData = searchData;
                accountManager.doSubjectData("chapter_call_tagSS", textBookIds, "");
        }

}
	
	private void testCases(int subjectId, int FeatureId, int textbookId, int chapterId)
	
	{
	    SubjectData choosenSubject = null;
	    

		// Looks up the subject the same way setUpListeners does, but by the int id already parsed
		// by the caller.
		for (SubjectData subject : (isBoardChange ? QuavodorApplication
	                .getInstance().getChangeSubjectList() : QuavodorApplication
	                .getInstance().getSubjectListForSearch())) {
	                if(subject.getSubjectId() == subjectId) {
	                    choosenSubject = subject;
	                    break;
	                }
	         }
		
		// 9 opens the book list in "SP" mode, 10 the chapter test listing page, 4 the book list
		// for chapter tests, and 11 or 12 the book list in "LTS" mode. Any other id does nothing.
		switch (FeatureId) {
		case 9:
            {
            	if(choosenSubject != null )
                	{
                		((AppSearchActivity)context).openBookList(choosenSubject, "SP");
                	}
            	else {
            		showToast(infoMessageForFeatureUnavailability);
            	}
                break;
            }
            case 10:{
            	if(choosenSubject != null) {
            		((AppSearchActivity)context).open_listing_page(choosenSubject, "CHAPTER_TEST");	
            	}
            	else {
            		showToast(infoMessageForFeatureUnavailability);
            	}
            	 
                break;
            }	
            case 4:{
            	if( choosenSubject != null) {
            		((AppSearchActivity)context).openBookList(choosenSubject, "CHAPTER_TEST");
            	}
            	else {
            		showToast(infoMessageForFeatureUnavailability);
            	}
                break;
            }
            case 11:
            case 12:{
            	if(choosenSubject != null) {
            		((AppSearchActivity)context).openBookList(choosenSubject, "LTS");
            	}
            	else {
 	            		showToast(infoMessageForFeatureUnavailability);
            	}
            	
                break;
            }
            
            
        }
	
	
}
	/**
	 * All toasts use the adapter's context and the long duration.
	 */
	private void showToast(String message) {
		Toast.makeText(context,
				message,
				Toast.LENGTH_LONG).show();	
				
	}
	


}
