/*
 * Sorts expert answers by ascending key, returning -1, 0 or 1 from a numeric comparison of getKey.
 * For example, keys 3 and 5 give -1, so the answer with key 3 comes first.
 */
package com.quavodor.school.modules.askandanswer.utils;

import android.annotation.SuppressLint;

import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertAnswerData;

import java.util.Comparator;

public class QuestionDetailAnswerComparator implements Comparator<AskandAnswerExpertAnswerData> {

    @SuppressLint("SimpleDateFormat")
    @Override
    public int compare(AskandAnswerExpertAnswerData answerData, AskandAnswerExpertAnswerData answerData2) {
        if (answerData2.getKey() > answerData.getKey()) {
            return -1;
        } else if (answerData2.getKey() == answerData.getKey()) {
            return 0;
        } else {
            return 1;
        }
    }
}
