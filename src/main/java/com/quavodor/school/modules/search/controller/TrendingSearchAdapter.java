/*
 * Binds a list of trending search results to rows that show a chapter name and up to four option
 * links, and sends taps on those links to the matching screens. getView inflates each row and
 * shows or hides the NCERT, study-material, test and Ask-and-Answer links from the item's flags
 * and subject id. setUpListeners then looks up the item's subject and textbook in an
 * application-wide subject list and attaches click listeners. Each listener detaches itself for
 * three seconds after a tap, builds a Bundle of ids and opens a screen through the hosting
 * activity. Because of that, the Context passed in is cast to Activity or BaseActivity when a
 * screen opens, so it must be one.
 */
package com.quavodor.school.modules.search.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.content.controller.activities.ChapterListActivity;
import com.quavodor.school.modules.content.controller.activities.NcertSolutionActivity;
import com.quavodor.school.modules.content.model.data.ChapterRevisionNote;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.search.model.data.TrendingData;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list the caller owns; the list is stored by reference, not copied, so the
 * caller's later changes show once the adapter is told the data changed.
 */
public class TrendingSearchAdapter extends BaseAdapter {

    private List<TrendingData> trendingSearchDataList;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Chooses which application-wide subject list setUpListeners searches: the change list when
     * true, the search list otherwise.
     */
    private boolean isBoardChange = false;
    /**
     * Counts textbooks passed over before a match in setUpListeners; it is not reset between rows,
     * so it accumulates over every row bound by this adapter.
     */
    int PASSED_POSITION = 0;
    /**
     * Source of the revision-notes address that openDialog's OK button opens.
     */
    ChapterRevisionNote chapRevNote;
    /**
     * Loading dialog created once in the constructor; the show and hide helpers below are the only
     * code here that touches it.
     */
    public Dialog contentLoaderWaitDialog;
    boolean isTextbookSolution = false;

    /**
     * Builds the inflater and the wait dialog at once, so the Context must be able to supply both
     * at construction time.
     */
    public TrendingSearchAdapter(Context context, List<TrendingData> trendingSearchDataList, boolean isBoardChange) {
        this.trendingSearchDataList = trendingSearchDataList;
        this.context = context;
        this.isBoardChange = isBoardChange;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initProgressDialog();
    }

    private void initProgressDialog() {
        // setCancelable(false) stops back presses from closing the loader, so it closes only
        // through a dismiss call such as hideProgressDialog.
        contentLoaderWaitDialog = new Dialog(context,
                R.style.CustomDialogTheme);
        contentLoaderWaitDialog.setContentView(R.layout.dialog_loader);
        contentLoaderWaitDialog.setCancelable(false);
    }

    private void showProgressDialog() {
        if (contentLoaderWaitDialog != null) {
            contentLoaderWaitDialog.show();
        }
    }

    private void hideProgressDialog() {
        // The isShowing check makes a second hide, or a hide before any show, do nothing.
        if (contentLoaderWaitDialog != null && contentLoaderWaitDialog.isShowing()) {
            contentLoaderWaitDialog.dismiss();
        }
    }

    public int getCount() {
        // Row count follows the list's current size; a null list would throw NullPointerException
        // here.
        return trendingSearchDataList.size();
    }

    public TrendingData getItem(int position) {
        return trendingSearchDataList.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes if the list is reordered.
        return position;
    }

    public View getView(int position, View child, ViewGroup group) {
        // Rows are always inflated fresh; recycled views are not reused
        View view = null;

        if (view == null) {
            // Inflated with a null parent, so the row root's layout_ attributes are not resolved
            // against the ListView.
            view = layoutInflater.inflate(R.layout.e_trending_search_item, null);
        }
        
        // A new holder per call looks up every child view again and installs a fresh toggle
        // listener, whose first tap always shows the options container.
        TrendingSearchResultViewHolder holder = new TrendingSearchResultViewHolder(view);
        final TrendingData trendingSearchData = getItem(position);
        holder.searchResultItem.setText(trendingSearchData.getChapterName());

       
        // Each flag must equal exactly 1 to show its link; any other value, such as 0 or 2, hides
        // it, and the same rule holds for study material and tests below.
        if (trendingSearchData.getHasNCRT() != 1) {
            holder.textViewNcertSolution.setVisibility(View.GONE);
        } else {
             holder.textViewNcertSolution.setVisibility(View.VISIBLE);
        }
        if (trendingSearchData.getHasStudyMaterial() != 1) {
             holder.textViewStudyMaterial.setVisibility(View.GONE);
        } else {
             holder.textViewStudyMaterial.setVisibility(View.VISIBLE);
        }
        if (trendingSearchData.getHasTest() != 1) {
             holder.textViewTest.setVisibility(View.GONE);
        } else {
              holder.textViewTest.setVisibility(View.VISIBLE);
        }

        boolean restricted = false;
        // Subject ids are compared as strings, ignoring case, with this fixed list. For example,
        // an item with subject id "15" hides the Ask-and-Answer link while one with "12" shows it.
        // A null subject id throws at equalsIgnoreCase.
        String[] restriced_subject_id_for_ana = {"10", "11", "15", "19", "20", "21", "22", "23", "24", "25", "26", "27", "29", "30", "31","34","36","37"};

        for (int j = 0; j < restriced_subject_id_for_ana.length; j++) {
            if (trendingSearchData.getSubjectId().equalsIgnoreCase(restriced_subject_id_for_ana[j])) {
                restricted = true;
                break;
            }
        }

        if (restricted) {
            holder.textViewAskNAnswer.setVisibility(View.GONE);
        } else {
              holder.textViewAskNAnswer.setVisibility(View.VISIBLE);
        }

        // Rows are always fresh views, so if setUpListeners finds no subject list, no matching
        // subject or no textbook list, the visible links have no listener and taps on them do
        // nothing.
        setUpListeners(holder,trendingSearchData);
        return view;
    }

    /**
     * Every id is parsed with Integer.valueOf, so a null or non-numeric id throws
     * NumberFormatException; only a null or empty chapter id is left out of the bundle instead.
     * The grade is mapped through CommonUtils.getAppGradeId using the
     * curriculum id before it is stored. Key spellings such as "chapter1d" must match what the
     * receiving screens read.
     */
    private Bundle prepareBundle(TrendingData searchData, SubjectData subject, TextbookData textbook) {
        Bundle bundle = new Bundle();
        bundle.putInt("subjectId", Integer.valueOf(searchData.getSubjectId()));
        bundle.putInt("textbookID", Integer.valueOf(searchData.getTextBookId()));
        if (searchData.getChapterId() != null && !searchData.getChapterId().equals("")) {
            bundle.putInt("chapter1d", Integer.valueOf(searchData.getChapterId()));
        }
        bundle.putString("passedChapterName", searchData.getChapterName());
        // The subject and textbook are stored as given; the textbook is null when no textbook id
        // matched, and the bundle then carries a null value.
        bundle.putSerializable("passedSubject", subject);
        bundle.putSerializable("passedTextbook", textbook);

        int currId = Integer.valueOf(searchData.getCurriculumnId());
        int gradeId = CommonUtils.getAppGradeId(currId, Integer.valueOf(searchData.getGradeId()));

        bundle.putInt("gradeId", gradeId);
        bundle.putInt("curriculumId", currId);

        return bundle;
    }

    /**
     * Finds the row's subject and textbook in the list chosen by isBoardChange and builds one
     * bundle per row. That bundle goes to the study-material and NCERT listeners, while the
     * Ask-and-Answer and test listeners take their data straight from the item.
     */
    private void setUpListeners(TrendingSearchResultViewHolder holder, final TrendingData trendingSearchData){
        SubjectData choosenSubject = null;
        TextbookData choosenTextBook = null;

        List<SubjectData> subjects;

        if (isBoardChange) {
            subjects = QuavodorApplication.getInstance().getChangeSubjectList();
        } else {
            subjects = QuavodorApplication.getInstance().getSubjectListForSearch();
        }

        if (subjects != null) {
            for (SubjectData subject : subjects) {
                // parseInt runs on each pass, so a non-numeric subject id throws
                // NumberFormatException as soon as one subject is compared; the first equal id
                // wins and later duplicates are ignored.
                if (subject.getSubjectId() == Integer.parseInt(trendingSearchData.getSubjectId())) {
                    choosenSubject = subject;
                    break;
                }
            }

            if (choosenSubject != null) {
                List<TextbookData> textBooks = choosenSubject.getTextBookList();

                if (textBooks != null) {
                    for (TextbookData textBook : textBooks) {
                        // A null or non-numeric textbook id throws here once the list holds at
                        // least one textbook.
                        if (textBook.getTextbookId() == Integer.valueOf(trendingSearchData.getTextBookId())) {
                            choosenTextBook = textBook;
                            break;
                        }
                        // Only non-matching textbooks are counted, so a match at index 2 adds 2,
                        // and a list with no match adds its full size.
                        PASSED_POSITION++;
                    }

                    if (choosenTextBook != null && trendingSearchData.getChapterId() != null && !trendingSearchData.getChapterId().equals("")) {
                        // Fetches chapters for the matched textbook through a new
                        // StudyModuleManager and stops at the first with the item's chapter id; a
                        // non-numeric chapter id throws NumberFormatException in this loop.
                        List<ChapterData> chapters = (new StudyModuleManager()).getChapters(choosenTextBook.getTextbookId());
                        for (ChapterData chapter : chapters) {
                            if (chapter.getChapterId() == Integer.valueOf(trendingSearchData.getChapterId())) {
                                break;
                            }
                        }
                    }

                    // Built while the row is bound, before any tap, so a NumberFormatException
                    // from prepareBundle surfaces in getView rather than on click.
                    final Bundle bundle = prepareBundle(trendingSearchData, choosenSubject, choosenTextBook);

                    if (holder != null) {
                        holder.textViewStudyMaterial.setOnClickListener(studyMaterialListener(trendingSearchData, bundle, holder));
                        holder.textViewNcertSolution.setOnClickListener(ncertClickListener(trendingSearchData, bundle, holder));
                        holder.textViewAskNAnswer.setOnClickListener(askAnsClickListener(trendingSearchData, holder));
                        holder.textViewTest.setOnClickListener(testClickListener(trendingSearchData, holder));
                    }
                }
            }
        }
    }

    /**
     * Each tap removes this listener, posts a new one back after 3000 ms, then opens the chapter
     * list with feature "CT"; taps inside that window do nothing.
     */
    private OnClickListener testClickListener(final TrendingData trendingSearchData, final TrendingSearchResultViewHolder holder) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                 holder.textViewTest.setOnClickListener(null);
                                // new Handler() binds to the looper of the thread running onClick,
                                // which is the UI thread, so the reinstall also runs there.
                                new android.os.Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                holder.textViewTest.setOnClickListener(testClickListener(trendingSearchData, holder));
                                            }
                                        },
                                        3000L);
                String passFeature = "CT";
                openChapterListAcitivity(trendingSearchData, passFeature);
            }
        };
    }

    /**
     * Builds its own bundle with every id as a String, unlike prepareBundle's ints, then opens the
     * Ask-and-Answer tab through CommonUtils with "0" as its second argument. The same 3000 ms tap
     * lock applies.
     */
    private OnClickListener askAnsClickListener(final TrendingData trendingSearchData, final TrendingSearchResultViewHolder holder) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.textViewAskNAnswer.setOnClickListener(null);
                                    new android.os.Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {
                                                    holder.textViewAskNAnswer.setOnClickListener(askAnsClickListener(trendingSearchData, holder));
                                                }
                                            },
                                            3000L);
                                    Bundle bundle = new Bundle();
                                    int currId = Integer.valueOf(trendingSearchData.getCurriculumnId());
                                    // The grade goes through getAppGradeId with the curriculum id,
                                    // and both go back to strings; a null or non-numeric
                                    // curriculum or grade id throws before the tab opens, after
                                    // the reinstall is already posted.
                                    int gradeId = CommonUtils.getAppGradeId(currId, Integer.valueOf(trendingSearchData.getGradeId()));
                                    bundle.putString("boardId", Integer.toString(currId));
                                    bundle.putString("gradeId", Integer.toString(gradeId));
                                    bundle.putString("subjectId", trendingSearchData.getSubjectId());
                                    bundle.putString("chapterId", trendingSearchData.getChapterId());

                                    TextbookData textbook = (TextbookData) bundle.getSerializable("passedTextbook");

                                    // Casts context to Activity; a context that is not an Activity
                                    // throws ClassCastException here.
                                    CommonUtils.openAskAndAnswerTab(((Activity) context),"0", bundle);
                                
            }
        };
    }

    /**
     * Picks the target from the item's ids. A non-empty chapter id opens NCERT solutions directly;
     * otherwise a non-empty textbook id opens the chapter list with feature "NCERT"; otherwise a
     * short toast says the content is not available.
     */
    private OnClickListener ncertClickListener(final TrendingData trendingSearchData, final Bundle bundle, final TrendingSearchResultViewHolder holder) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                                holder.textViewNcertSolution.setOnClickListener(null);
                                new android.os.Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                holder.textViewNcertSolution.setOnClickListener(ncertClickListener(trendingSearchData, bundle, holder));
                                            }
                                        },
                                        3000L);
                                TextbookData textbook = (TextbookData) bundle.getSerializable("passedTextbook");
                                // For example, chapter id "" with textbook id "7" skips this
                                // branch and opens the chapter list, while both empty ends in the
                                // toast.
                                if (trendingSearchData.getChapterId() != null && !trendingSearchData.getChapterId().equals("")) {
                                    openNcertAcitivity(trendingSearchData);
                                } else {
                                    if (trendingSearchData.getTextBookId() != null && !trendingSearchData.getTextBookId().equals("")) {
                                        String passFeature = "NCERT";
                                        openChapterListAcitivity(trendingSearchData, passFeature);
                                    } else {
                                        Toast.makeText(context,
                                                context.getResources().getString(R.string.search_content_not_available),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
            }
        };
    }

    /**
     * Parses all five ids with Integer.parseInt and opens NcertSolutionActivity through the
     * hosting BaseActivity. The grade id is passed without the getAppGradeId mapping that
     * prepareBundle applies. Any null or non-numeric id throws NumberFormatException before the
     * screen opens.
     */
    private void openNcertAcitivity(TrendingData trendingSearchData) {
        Bundle bundle = new Bundle();
        bundle.putInt("curriculumId", Integer.parseInt(trendingSearchData.getCurriculumnId()));
        bundle.putInt("gradeId", Integer.parseInt(trendingSearchData.getGradeId()));
        bundle.putInt("subjectId", Integer.parseInt(trendingSearchData.getSubjectId()));
        bundle.putInt("textbookID", Integer.parseInt(trendingSearchData.getTextBookId()));
        bundle.putInt("chapter1d", Integer.parseInt(trendingSearchData.getChapterId()));

        bundle.putBoolean("passed_from_search", true);

        ((BaseActivity) context).openActivity(NcertSolutionActivity.class, bundle);
    }

    /**
     * Opens ChapterFeaturesActivity with a one-entry feature list, every id as a String, a null
     * image URL and hasAccess fixed at 1.
     */
    private void openStudyMaterialAcitivity(TrendingData trendingSearchData) {
        Bundle bundle = new Bundle();

        ArrayList< String> mChapterFeaturesList = new ArrayList<String>();
        mChapterFeaturesList.add("Study Material");

        bundle.putStringArrayList("chapterFeaturekey", mChapterFeaturesList);
        bundle.putString("chapterNameKey", trendingSearchData.getChapterName());
        bundle.putString("chapterImageUrlKey", null);
        // The ""+ concatenation turns a null id into the text "null" rather than a null extra.
        bundle.putString("subjectId", ""+trendingSearchData.getSubjectId());
        bundle.putString("textbookID", ""+trendingSearchData.getTextBookId());
        bundle.putString("chapter1d", ""+trendingSearchData.getChapterId());
        // Board and grade are passed exactly as held, so they may be null, and the grade is not
        // mapped through getAppGradeId.
        bundle.putString("boardId", trendingSearchData.getCurriculumnId());
        bundle.putString("gradeId", trendingSearchData.getGradeId());
        bundle.putBoolean("passed_from_search", true);
        bundle.putInt("hasAccess", 1);
        ((BaseActivity) context).openActivity(ChapterFeaturesActivity.class, bundle);
    }

    /**
     * Passes every id as a String without parsing and always sets hideInAskAns to "1". The feature
     * code is added only when it is non-empty; the three callers pass "CT", "NCERT" or "SM".
     */
    private void openChapterListAcitivity(TrendingData trendingSearchData,String passFeature) {
        Bundle bundle = new Bundle();
        bundle.putString("boardId", trendingSearchData.getCurriculumnId());
        bundle.putString("gradeId", trendingSearchData.getGradeId());
        bundle.putString("subjectId", trendingSearchData.getSubjectId());
        bundle.putString("textbookID", trendingSearchData.getTextBookId());
        bundle.putString("chapter1d", trendingSearchData.getChapterId());
        bundle.putString("PASSED_TEXTBOOK_NAME", trendingSearchData.getTextBookName());
        bundle.putString("hideInAskAns", "1");
        if (passFeature != null && !passFeature.equals("")) {
            bundle.putString("passedCurrentFeature", passFeature);
        }
        bundle.putBoolean("passed_from_search", true);
        ((BaseActivity) context).openActivity(ChapterListActivity.class, bundle);
    }

    /**
     * Branches the same way as ncertClickListener, except that a chapter id opens the
     * chapter-features screen and the chapter-list fallback uses feature "SM".
     */
    private OnClickListener studyMaterialListener(final TrendingData trendingSearchData, final Bundle bundle, final TrendingSearchResultViewHolder holder) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.textViewStudyMaterial.setOnClickListener(null);
                                new android.os.Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                holder.textViewStudyMaterial.setOnClickListener(studyMaterialListener(trendingSearchData, bundle, holder));
                                            }
                                        },
                                        3000L);
                                if (trendingSearchData.getChapterId() != null && !trendingSearchData.getChapterId().equals("")) {
                                    openStudyMaterialAcitivity(trendingSearchData);
                                } else {
                                    if (trendingSearchData.getTextBookId() != null && !trendingSearchData.getTextBookId().equals("")) {
                                        String passFeature = "SM";
                                        openChapterListAcitivity(trendingSearchData, passFeature);
                                    } else {
                                        Toast.makeText(context,
                                                context.getResources().getString(R.string.search_content_not_available),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
            }
        };
    }

    /**
     * Returning false for every position means no row is selectable or clickable as a list item,
     * so taps reach only child views that have their own listeners.
     */
    @Override
    public boolean isEnabled(int position) {
        
        return false;
    }    
    
    /**
     * Holds one row's child views; a new one is made on each getView call and is not stored on the
     * row as a tag.
     */
    private class TrendingSearchResultViewHolder {

        public TextView searchResultItem;
        public TextView textViewStudyMaterial,textViewNcertSolution,
                textViewAskNAnswer,textViewTest;
        public LinearLayout optionsContainer;
        

        public TrendingSearchResultViewHolder(View viewFromXml) {
            searchResultItem = (TextView) viewFromXml.findViewById(R.id.searchResultItem); 
            
            textViewNcertSolution = (TextView) viewFromXml.findViewById(R.id.textViewNcertSolution);
            textViewStudyMaterial = (TextView) viewFromXml.findViewById(R.id.textViewStudyMaterial);
            textViewTest= (TextView) viewFromXml.findViewById(R.id.textViewTest);
            textViewAskNAnswer = (TextView) viewFromXml.findViewById(R.id.textViewAskNAnswer);
             // sub_layout must be a LinearLayout in the row layout, or this cast throws
             // ClassCastException.
             optionsContainer = (LinearLayout) viewFromXml.findViewById(R.id.sub_layout);
           
            searchResultItem.setOnClickListener(new OnClickListener() {

                // Toggle state lives in this listener, so each newly bound row starts with its
                // next tap showing the options, whatever the container's initial visibility in the
                // layout.
                boolean toggleFlag = true;

                @Override
                public void onClick(View v) {

                    // show the options container on one tap, hide it on the next
                    if (toggleFlag) {
                        optionsContainer.setVisibility(View.VISIBLE);
                        toggleFlag = false;
                    } else {
                        optionsContainer.setVisibility(View.GONE);
                        toggleFlag = true;

                    }
                }
            });
        
        }
    }

      /**
       * Shows a cancelable dialog built from the dialog_pdf layout. OK opens chapRevNote's
       * revision-notes address through the Google Docs viewer as text/html and closes the dialog;
       * Cancel only closes it. The context is cast to Activity to get its inflater.
       */
      private void openDialog(){
        final Dialog dialog = new Dialog(context,
                R.style.CustomDialogTheme);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View v = ((Activity) context).getLayoutInflater().inflate(
                R.layout.dialog_pdf, null);

        Button cancelButton = (Button) v
                .findViewById(R.id.button_cancel_pdf_dialog);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        Button okButton = (Button) v.findViewById(R.id.button_ok_pdf_dialog);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String pdf = chapRevNote.getRevisionNotesHtml();
                String googleDocsUrl = "http://docs.google.com/viewer?url=" + pdf;
                Intent pdfintent = new Intent(Intent.ACTION_VIEW);
                pdfintent.setDataAndType(Uri.parse(googleDocsUrl), "text/html");
                // startActivity throws ActivityNotFoundException if no installed app handles this
                // view intent.
                context.startActivity(pdfintent);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(v);
        dialog.show();
    }

     /**
      * Runs only when the context is an AppSearchActivity. The positive button dismisses the
      * dialog and starts the store page for a result with request code 99, so any result returns
      * to that activity; the negative button only dismisses.
      */
     private void showPurchaseAlertDialog() {

         if (context != null && context instanceof AppSearchActivity) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setCancelable(true);
            alert.setTitle("Locked!");
            alert.setMessage("This content can be accessed only by Paid members");
            alert.setPositiveButton("Become a Paid Member",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            dialog.dismiss();
                            Intent webPageIntent = new Intent(Intent.ACTION_VIEW);
                            String promoUrl = "http://www.school-store.example/products/purchase?mncid=mobile_app_android";
                            webPageIntent.setData(Uri.parse(promoUrl));
                            ((Activity) context).startActivityForResult(webPageIntent, 99);
                        }
                    });
            alert.setNegativeButton("Cancel",
                   new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                       }
            });
            if (context != null && context instanceof AppSearchActivity) {
                alert.show();
            }
         }
           
       
    }

}
