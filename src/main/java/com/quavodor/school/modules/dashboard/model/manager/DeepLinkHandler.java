/*
 * Routes an incoming deep link, read from the activity intent's deep_data extra, to in-app
 * screens. The link is split into slash-separated segments, and the fourth segment selects the
 * area. Ask-answer links open a question-and-answer tab, the study tab or a search screen, while
 * uar links clear cached chapter data and chapter download status. The remaining segments choose
 * the tab and can carry a board-grade-subject-chapter id, which is passed along in a bundle.
 */
package com.quavodor.school.modules.dashboard.model.manager;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.ana.activities.AnASearchActivity;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

public class DeepLinkHandler {
    public void checkdeeplink(FragmentActivity mcontext)  {

        // A null activity means there is no intent to read, so nothing happens.
        if (mcontext == null) {
            return;
        }

        String deepData = mcontext.getIntent().getStringExtra("deep_data");

        if (deepData != null) {
            deepData = deepData.replaceAll("/", "\\\\/");
            String[] a = deepData.split("\\\\/");
            // Links with no path segment after the host stop here.
            if (a.length < 4) {
                return;
            }

            if(a[3].equalsIgnoreCase("ask-answer"))
                handleAnADeeplink(a,mcontext);

            if(a[3].equalsIgnoreCase("uar")) {
                handlePurchaseDeepLink();
            }
        }
    }

    /**
     * Deletes the cached chapters and their download status through a new AccountManager.
     */
    private void handlePurchaseDeepLink() {
        //clear chapters cache
        AccountManager mAccountManager = new AccountManager();
        mAccountManager.deleteChapterData();
        //delete chapter download status model.
        mAccountManager.deleteChapterDownloadStatus();
    }

    /**
     * a[4] picks the tab: expert-answers opens tab 3, answers opens tab 1, and the
     * my-question-answer variants and my_followup open tab 2. For expert-answers and answers, a
     * sixth segment, when present, is passed as the grade-subject id. An unknown or missing a[4]
     * falls back to tab 3.
     */
    private void handleAnADeeplink(String[] a, FragmentActivity mcontext) {
        if (a.length >= 5) {
            if(a[4].equalsIgnoreCase("expert-answers")){
                if (a.length == 6) {
                    openAsknAnswerActivity(mcontext, a[5], 3);
                } else {
                    openAsknAnswerActivity(mcontext, "", 3);
                }
            }else if(a[4].equalsIgnoreCase("answers")){
                if (a.length == 6) {
                    openAsknAnswerActivity(mcontext, a[5], 1);
                } else {
                    openAsknAnswerActivity(mcontext, "", 1);
                }
            } else if(a[4].equalsIgnoreCase("question")) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("OpenQuestionScreenActivity",true);
                // The last segment is used as the study tab's id, however long the link is.
                CommonUtils.openStudyTab(mcontext,a[a.length-1],bundle);
            }else if (a[4].equalsIgnoreCase("my-question-answer")
                    || a[4].equalsIgnoreCase("my-question-answer#my-questions")
                    || a[4].equalsIgnoreCase("my-question-answer#my-answers")) {
                //divide the string to handle different links.
                String[] questionAnswerPart = a[4].split("#");
                if (questionAnswerPart.length == 1) {
                    openAsknAnswerActivity(mcontext, "", 2);
                }
                if (questionAnswerPart.length == 2 && questionAnswerPart[1].equalsIgnoreCase("my-questions")) {
                    openAsknAnswerActivity(mcontext, "", 2);
                }
                if (questionAnswerPart.length == 2 && questionAnswerPart[1].equalsIgnoreCase("my-answers")) {
                    // Only the my-answers variant sets the open-question-tab flag; all three
                    // variants open tab 2.
                    SharedPrefUtils.putOpenQuestionTabstatus(true);
                    openAsknAnswerActivity(mcontext, "", 2);
                }
            } else if(a[4].equalsIgnoreCase("my_followup")) {
                SharedPrefUtils.putOpenQuestionTabstatus(true);
                openAsknAnswerActivity(mcontext, "", 2);
            }else if (a[4].equalsIgnoreCase("search")) {
                // A search link with no sixth segment opens nothing.
                if (a.length == 6) {
                openAnASearchActivity(mcontext, a[5]);
                }
            }else {
                openAsknAnswerActivity(mcontext, "", 3);
            }
        } else {
            openAsknAnswerActivity(mcontext, "", 3);
        }

    }

    private void openAnASearchActivity(FragmentActivity mcontext, String questionId) {
        Intent searchIntent = new Intent(mcontext, AnASearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("questionId", questionId);
        searchIntent.putExtras(bundle);
        mcontext.startActivity(searchIntent);
    }

    /**
     * A non-empty id must hold at least four hyphen-separated parts; for example, 1-2-3-4 gives
     * boardId 1, gradeId 2, subjectId 3 and chapterId 4. In that case tabNo is ignored and "0" is
     * passed instead, and fewer parts throw ArrayIndexOutOfBoundsException. An empty id opens
     * tabNo with a null bundle.
     */
    private void openAsknAnswerActivity(FragmentActivity mcontext, String gradeSubjectId, int tabNo) {
        Bundle bundle = null;
        if (!gradeSubjectId.equalsIgnoreCase("")) {
            // format: boardId-gradeId-subjectId-chapterId
            String[] gradeSubList = gradeSubjectId.split("-");
            bundle = new Bundle();
            bundle.putString("boardId", gradeSubList[0]);
            bundle.putString("gradeId", gradeSubList[1]);
            bundle.putString("subjectId", gradeSubList[2]);
            bundle.putString("chapterId", gradeSubList[3]);
            CommonUtils.openDeepLinkAskAndAnswerTab(mcontext, "0",bundle);
        } else {
            CommonUtils.openDeepLinkAskAndAnswerTab(mcontext, tabNo + "",bundle);
        }
    }

}
