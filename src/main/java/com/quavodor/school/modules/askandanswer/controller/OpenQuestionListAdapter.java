/*
 * Binds each open question from the shared init data to a recycled row view. getView inflates or
 * reuses the row and hides its answer sections. It then calls setQuestionMetaData for the author
 * name, asked time and avatar, and setQuestionData for the question text or first image, the
 * answer button, comment text and click handlers. The list and user map come from the init data
 * given to the constructor. The superclass is given no items, so getCount reads the size of that
 * data's question list. The questionTv and quesIv fields are reassigned on every getView and must
 * be set before processQuesData runs.
 */
package com.quavodor.school.modules.askandanswer.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.toolbox.NetworkImageView;
import com.androidquery.AQuery;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerUserData;
import com.quavodor.school.modules.askandanswer.utils.EllipsizingTextView;
import com.quavodor.school.modules.askandanswer.utils.Utils;
import com.quavodor.school.modules.challenge.controller.widgets.CustomTextView;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OpenQuestionListAdapter extends ArrayAdapter<AskandAnswerExpertQuestionList> implements FilterParentAdapter { // NO_UCD (use
    // default)

    private Context context;
    private int resource;
    private LayoutInflater layoutInflater;
    /**
     * Cached once at construction, while getCount and the click handlers call getQuestionList
     * again, so positions line up only while the init data keeps returning the same list.
     */
    private List<AskandAnswerExpertQuestionList> expertAnswerList;
    /**
     * Keyed by a question's user id; a missing id gives null, which leaves the author name empty
     * and skips the avatar.
     */
    private Map<String, AskandAnswerUserData> userMap;
    private AskandAnswerInitData askandAnswerInitData;
    ListView listView;
    /**
     * Holds the question text view of the row being bound right now, so processQuesData and the
     * image listener act on that row and not on an earlier one.
     */
    private CustomTextView questionTv;
    private NetworkImageView quesIv;

    @SuppressLint("UseSparseArrays")
    public OpenQuestionListAdapter(Context context, int resource, AskandAnswerInitData askandAnswerInitData, ListView listView) {
        super(context, resource);
        this.context = context;
        this.resource = resource;
        this.askandAnswerInitData = askandAnswerInitData;
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.expertAnswerList = askandAnswerInitData.getQuestionList();
        this.userMap = askandAnswerInitData.getUsersMap();
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(resource, parent, false);
        }
        AQuery aQuery = new AQuery(convertView);
        // Rows in this list show only the question, so both answer sections are hidden on every
        // bind, recycled views included.
        aQuery.id(R.id.answerDescLayoutId).gone();
        aQuery.id(R.id.answerLayoutID).gone();
        quesIv = (NetworkImageView) convertView.findViewById(R.id.ivQuesImage);
        questionTv = (CustomTextView) convertView.findViewById(R.id.questionViewId);
        // Any exception here, such as a failed cast or a missing view, is ignored and the row is
        // still bound.
        try {
            ((EllipsizingTextView) aQuery.id(R.id.answerViewId).getView()).setMaxLines(3);
        } catch (Exception ex) {
        }

        AskandAnswerExpertQuestionList answerExpertQuestionList = expertAnswerList.get(position);
        AskandAnswerExpertQuestionData askandAnswerExpertQuestionData = answerExpertQuestionList
                .getQuestion();
        // Must follow the findViewById calls above, because setQuestionData reads quesIv and
        // questionTv through processQuesData.
        setQuestionMetaData(aQuery, askandAnswerExpertQuestionData, position);
        setQuestionData(aQuery, askandAnswerExpertQuestionData, position);
        // Color 0 is fully transparent ARGB, so a reused view keeps no background set on it
        // earlier.
        convertView.setBackgroundColor(0);
        return convertView;
    }

    public void setQuestionMetaData(AQuery aQuery,
            final AskandAnswerExpertQuestionData askandAnswerExpertQuestionData, int position) {
        String userName = "";
        final String userId = askandAnswerExpertQuestionData.getUserId();
        final AskandAnswerUserData askandAnswerUserData = userMap.get(userId);
        if (askandAnswerUserData != null) {
            // The name is cut to a limit of 15 by the helper before it is shown beside the asked
            // time.
            userName = Utils
                    .getTruncatedUserName(askandAnswerUserData.getUserFullName(),
                            askandAnswerUserData.getFirstName(),
                            askandAnswerUserData.getLastName(), 15);
        }
        Utils.setAskedTime(aQuery, askandAnswerExpertQuestionData, userName);

        if (askandAnswerUserData != null && askandAnswerUserData.getUserImageUrl() != null) {
            Utils.setUserImage(R.id.questionUserImage, aQuery, askandAnswerUserData, position,
                    context);
        }
    }

    @SuppressLint({
        "SetJavaScriptEnabled", "InlinedApi"
    })
    public void setQuestionData(final AQuery aQuery,
            final AskandAnswerExpertQuestionData askandAnswerExpertQuestionData,
            final int position) {

        final String userId = askandAnswerExpertQuestionData.getUserId();
        final AskandAnswerUserData askAndAnswerUserData = userMap.get(userId);
        // Sets the question text and image on this row's views before the click handlers are
        // attached.
        processQuesData(askandAnswerExpertQuestionData);
        Utils.addAnswerButtonClick(aQuery, askandAnswerExpertQuestionData, context,
                askAndAnswerUserData);
        Utils.setCommentTextData(aQuery, askandAnswerExpertQuestionData, context,
                "openQuestions", askandAnswerInitData.getQuestionList(),
                position, askAndAnswerUserData);

        // Tapping the text or the image opens the same detail screen with the full list and this
        // position.
        aQuery.id(R.id.questionViewId).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openQuestionDetailActivity(context, askandAnswerExpertQuestionData,
                        askandAnswerInitData.getQuestionList(), position);
            }
        });
        quesIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openQuestionDetailActivity(context, askandAnswerExpertQuestionData,
                        askandAnswerInitData.getQuestionList(), position);
            }
        });
    }

    private void processQuesData(AskandAnswerExpertQuestionData quesData) {

        String ques = quesData.getHtml();
        quesIv.setVisibility(View.GONE);
        // Example: "<p>What is x?</p><img src=\"a.png\">" splits into "<p>What is x?</p>" and "
        // src=\"a.png\">". The first part is stripped of tags and shown as text, and the first
        // parsed image URL is loaded.
        if (ques.contains("<img")) {

            String[] separated = ques.split("<img");
            // If the part before the first image tag still contains src=", the text view is not
            // updated at all.
            if (!separated[0].contains("src=\"")) { // to load para only before
                // image
                questionTv.setVisibility(View.VISIBLE);
                String answer = CommonUtils.removeHTMLTags(separated[0]);
                questionTv.setText(Html.fromHtml(answer.trim()));
            }
            ArrayList<String> imageUrls = CommonUtils.parseImageTag(ques);
            // Only the first image URL is shown; any further images in the question are not
            // displayed.
            if (imageUrls.size() > 0) {
                quesIv.setVisibility(View.VISIBLE);
                quesIv.setImageUrl(imageUrls.get(0), QuavodorApplication.getInstance()
                        .getImageLoader());
            }
        } else {
            // With no image, tags are stripped first and Html.fromHtml then renders what remains,
            // such as entities.
            String quesH = CommonUtils.removeHTMLTags(ques);
            questionTv.setText(Html.fromHtml(quesH, null, null));
            quesIv.setVisibility(View.GONE);
        }

    }

    @Override
    public int getCount() {
        // Reads the init data's list on each call instead of the adapter's own storage, which
        // holds no items.
        return askandAnswerInitData.getQuestionList().size();

    }

}
