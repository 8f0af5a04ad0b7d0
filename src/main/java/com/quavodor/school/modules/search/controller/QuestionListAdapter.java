/*
 * Backs a search results list in which each row shows either a textbook or solution question
 * (feature ids "6" and "7") or a community question (feature id "8"), choosing the layout inside
 * one shared row view. Titles and answers are stripped of HTML, the search query is wrapped in
 * bold tags, and the result is rendered with Html.fromHtml. Inline images missing from a static
 * URL-to-drawable cache are downloaded by an AsyncTask. When a download finishes, the text is
 * rendered again, but only if that TextView is still bound to the same position, which is recorded
 * in a weak map by getImageHTML. Click handlers and subject lookups cast the context to
 * AppSearchActivity, so the adapter must be created with that activity.
 */
package com.quavodor.school.modules.search.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.askandanswer.controller.QuestionScreenActivity;
import com.quavodor.school.modules.content.widgets.EllipsizingTextView;
import com.quavodor.school.modules.search.model.data.SearchData;
import com.quavodor.school.modules.search.model.data.SearchResultData;
import com.quavodor.school.utils.CommonUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public class QuestionListAdapter extends BaseAdapter {
    private int questionId = -1;
    private LayoutInflater layoutInflater;
    private double pageNumber = -1;
    private Context context;
    private List<SearchData> questionDataList;
    public SearchResultData searchResultData;
    private boolean ncertSolution;
    private Dialog contentLoaderWaitDialog;
    private int subjectId, textbookId, chapterId;
    private String query;
    /**
     * Appended to the text when an image finishes loading, so the redrawn view ends with "..." and
     * a colored "(more)" marker.
     */
    private static final String ELLIPSIS2 = "...<font color = '#4476b1'>(more)</font>";
    /**
     * Static, so every adapter instance shares downloaded images for as long as the process lives;
     * keys are absolute URLs after the host prefix is added in getImageHTML.
     */
    public static HashMap<String ,Drawable> hashMapImages = new HashMap<String ,Drawable>();
    /**
     * The same map instance is handed to EllipsizingTextView.setHashMap in the constructor.
     */
    public HashMap<Integer ,Spanned> hashMapElicpseText = new HashMap<Integer ,Spanned >();
    /**
     * Maps each TextView to the position it was last bound to; weak keys let discarded views be
     * collected, and ImageGetterAsyncTask compares against it to drop results for recycled rows.
     */
    private final WeakHashMap<TextView, Integer> boundPositions = new WeakHashMap<TextView, Integer>();

    /**
     * The context is later cast to AppSearchActivity, so any other Context type fails with
     * ClassCastException on bind or click.
     */
    public QuestionListAdapter(SearchResultData searchResultData, Context context, String query) {
        this.searchResultData = searchResultData;
        this.context = context;
        this.query = query;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        EllipsizingTextView.setHashMap(hashMapElicpseText);
        initDataListData();
    }

    private void initDataListData() {
        // Adapter rows come from this list; updateListOfQuestions appends to it rather than
        // replacing it.
        questionDataList = searchResultData.getQuestionDataList();
    }

    /**
     * Appends the next page of results; it does not call notifyDataSetChanged, so the caller must
     * do that for the list to redraw.
     */
    public void updateListOfQuestions(SearchResultData responseData) {
        questionDataList.addAll(responseData.getQuestionDataList());
    }

    public int getCount() {
        return questionDataList.size();
    }

    public SearchData getItem(int position) {
        return questionDataList.get(position);
    }

    public long getItemId(int position) {
        // Row id is simply the position, so ids are not stable across appends.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only for new rows; recycled rows reuse the ViewHolder stored in the tag, so
        // every field set below must be reset on each bind.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.e_search_view_all_question, null);
            final ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        final ViewHolder viewHolder = (ViewHolder)convertView.getTag();
        questionDataList.get(position).setStoreView(convertView);
        final SearchData searchData = getItem(position) ;
        // parseInt throws NumberFormatException if any of these ids is null or not numeric, which
        // aborts the bind.
        subjectId = Integer.parseInt(searchData.getSubjectId());
        textbookId = Integer.parseInt(searchData.getTextbookId());
        chapterId =Integer.parseInt(searchData.getChapterId());

        // Ids "6" and "7" show the textbook layout, "8" the community layout; any other id leaves
        // both layouts as the recycled view had them.
        if(searchData.getFeatureId().equals("6")||searchData.getFeatureId().equals("7")){
            viewHolder.textBookQuestionLayout.setVisibility(View.VISIBLE);
            viewHolder.askAndAnswerQuestionLayout.setVisibility(View.GONE);
            showTextbookQuestion(viewHolder, searchData, position);
        }
        else if(searchData.getFeatureId().equals("8")){
            viewHolder.textBookQuestionLayout.setVisibility(View.GONE);
            viewHolder.askAndAnswerQuestionLayout.setVisibility(View.VISIBLE);

            showAskAndAnswerQuestion(viewHolder,searchData,position);

            // Set again on each bind so the listener captures this row's searchData and not that
            // of an earlier occupant of the view.
            viewHolder.askAndAnswerQuestionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent questionIntent=new Intent(context, QuestionScreenActivity.class);
                    Bundle bundle=new Bundle();
                    // The question screen receives the content id under the "questionId" key.
                    bundle.putString("questionId", searchData.getContentId());
                    questionIntent.putExtras(bundle);
                    context.startActivity(questionIntent);
                }
            });



        }
        return convertView;
    }

    private void showAskAndAnswerQuestion(ViewHolder askAndAnswerQuestionsViewHolder,SearchData searchData, int position) {
        askAndAnswerQuestionsViewHolder.tv_userName.setText(searchData.getfName() + " " + searchData.getlName());
        String subDetail = getSubDetailOfQuestion(searchData);

        askAndAnswerQuestionsViewHolder.tv_subDetail.setText(subDetail);
        // A recycled holder may still have a pending avatar load for an older row; cancelling it
        // keeps that bitmap from landing on this row.
        if (askAndAnswerQuestionsViewHolder.avatarTarget != null) {
            Picasso.with(context).cancelRequest(askAndAnswerQuestionsViewHolder.avatarTarget);
        }
        // The Target is stored in the holder because Picasso keeps only a weak reference to
        // targets; without the field it could be collected before the callback runs.
        Picasso.with(context).load(searchData.getThumbNail()).placeholder(R.drawable.search_friends).into(askAndAnswerQuestionsViewHolder.avatarTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Circular crop is applied here because the bitmap arrives through a Target rather
                // than directly into the ImageView.
                Bitmap circularBitmap =CommonUtils.cirCularBitMap(bitmap);
                askAndAnswerQuestionsViewHolder.img_user.setImageBitmap(circularBitmap);
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
                askAndAnswerQuestionsViewHolder.img_user.setImageDrawable(drawable);
            }
        });
        String AskAndAnsQuestion = searchData.getTitle();
        AskAndAnsQuestion = html2text(AskAndAnsQuestion);
        // Case-insensitive literal match (Pattern.quote escapes regex characters, quoteReplacement
        // escapes $ and \); matches are replaced by the query as typed, so query "Cell" turns
        // "cell wall" into "<b>Cell</b> wall".
        AskAndAnsQuestion = AskAndAnsQuestion.replaceAll("(?i)"+Pattern.quote(String.valueOf(query)), Matcher.quoteReplacement("<b>"+query+"</b>"));
        Html.ImageGetter imageGetterforQuestion = getImageHTML(AskAndAnsQuestion, position, askAndAnswerQuestionsViewHolder.tv_AnA_Question);
        Spanned htmlSpanQuestion = Html.fromHtml(AskAndAnsQuestion, imageGetterforQuestion,null);
        askAndAnswerQuestionsViewHolder.tv_AnA_Question.setText(htmlSpanQuestion);
        // Label priority: expert answer, then best answer, then a count, e.g. "1" gives "1 Answer"
        // and "3" gives "3 Answers"; "0" also gives "0 Answer".
        if(searchData.getIsexpert().equals("1")){
            askAndAnswerQuestionsViewHolder.tv_answerType.setText("View Expert Answer");
        }else if(searchData.getHasexpertup().equals("1")){
            askAndAnswerQuestionsViewHolder.tv_answerType.setText("View Best Answer");
        }else{
            // Integer.valueOf throws NumberFormatException on a null or non-numeric comment count.
            int noOfAnswers=Integer.valueOf(searchData.getNoofcomments());
            if(noOfAnswers>1){
                askAndAnswerQuestionsViewHolder.tv_answerType.setText(noOfAnswers+" Answers");
            }else{
                askAndAnswerQuestionsViewHolder.tv_answerType.setText(noOfAnswers+" Answer");
            }
        }


    }

    /**
     * Builds text such as " asked in <subject>, on dd/MM/yyyy"; with no matching subject it gives
     * " asked on dd/MM/yyyy", and if parsing fails the string ends at " on ".
     */
    private String getSubDetailOfQuestion(SearchData searchData) {
        List<SubjectData> subjectList=((AppSearchActivity)context).subjectsList;
        String subjectName=null;
        // No break, so if several subjects share the id the last match wins.
        for(SubjectData subject:subjectList)
        {
            if(searchData.getSubjectId().trim().equals(""+subject.getSubjectId())){
                subjectName=subject.getName();
            }
        }
        if(subjectName!=null){
            subjectName=" in "+subjectName+",";
            subjectName=" asked"+subjectName;

        }else{
            subjectName=" asked";
        }
        subjectName=subjectName+" on ";
        // Expects timestamps like "yyyy-MM-dd HH:mm:ss" and reformats them to day/month/year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startDate = sdf.parse(searchData.getLastAsked());
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy");
            subjectName=subjectName+ displayFormat.format(startDate) ;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subjectName;

    }

    @SuppressWarnings("deprecation")
    private String html2text(String html) {
        // Jsoup text() drops all tags and collapses whitespace, so markup and img tags in the
        // source do not survive into the rendered text.
        return Jsoup.parse(html).text();
    }

    private void showTextbookQuestion(ViewHolder viewHolder, SearchData searchData, int position) {
        // Answer visibility is set first, using the item's showWebView flag.
        showHideSolutionView(viewHolder, position,searchData,searchData.isShowWebView());
        String question = searchData.getTitle();
        String answer = searchData.getContent();
        question = html2text(question);
        answer = html2text(answer);

        MLog.e("Answer", answer);
        question = question.replaceAll("(?i)"+Pattern.quote(String.valueOf(query)), Matcher.quoteReplacement("<b>"+query+"</b>"));
        answer = answer.replaceAll("(?i)"+Pattern.quote(String.valueOf(query)), Matcher.quoteReplacement("<b>"+query+"</b>"));

        // Each call records the position for its TextView, so both the question and the answer
        // views become eligible for the async image refresh.
        Html.ImageGetter imageGetterforQuestion = getImageHTML(question, position, viewHolder.textViewQuestion);
        Html.ImageGetter imageGetterforAnswer = getImageHTML(answer, position, viewHolder.textViewAnswer);
        Spanned htmlSpanQuestion = Html.fromHtml(question, imageGetterforQuestion,null);
        Spanned htmlSpanAnswer = Html.fromHtml(answer, imageGetterforAnswer,null);

        viewHolder.textViewQuestion.setText(htmlSpanQuestion);

        viewHolder.textViewQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentId=searchData.getContentId();
                if(contentId!=null)
                {
                    ((AppSearchActivity)context).openNcertQuestionScreen(Integer.parseInt(contentId),searchData);
                }
            }
        });



        viewHolder.textViewAnswer.setText(htmlSpanAnswer);
        MLog.e("Spanned answer","my questionanswer"+imageGetterforAnswer);
        // EllipsizingTextView gets the image getter, position and item as well as the text.
        viewHolder.textViewAnswer.setImageGetter(imageGetterforAnswer, position, searchData);
        String modifiedSolution = searchData.getContent().trim().replace("\n", "&nbsp;");


        // With id "6" and a null textbook name the heading keeps whatever text the recycled view
        // last had.
        if(searchData.getFeatureId().equals("7")){
            viewHolder.textViewAnswerHeading.setText("NCERT Solutions");
        }

        else if(searchData.getFeatureId().equals("6")) {

            if(searchData.getTextbookName()!=null)
                viewHolder.textViewAnswerHeading.setText(searchData.getTextbookName()+" Solutions");

        }
    }

    /**
     * When showWebView is true the answer text is hidden; otherwise it is shown.
     */
    private void showHideSolutionView(final ViewHolder viewHolder, final int  position,final SearchData searchData, boolean showWebView) {

        if(showWebView){
            viewHolder.textViewAnswer.setVisibility(View.GONE);
        }else{
            viewHolder.textViewAnswer.setVisibility(View.VISIBLE);
        }

        // The whole row, the question text and the answer text all open the same screen; parseInt
        // throws if contentId is not numeric.
        viewHolder.textBookQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentId=searchData.getContentId();
                if(contentId!=null)
                {
                    ((AppSearchActivity)context).openNcertQuestionScreen(Integer.parseInt(contentId),searchData);
                }
            }
        });

        viewHolder.textViewAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentId=searchData.getContentId();
                if(contentId!=null)
                {
                    ((AppSearchActivity)context).openNcertQuestionScreen(Integer.parseInt(contentId),searchData);
                }
            }
        });
    }

    /**
     * Records the binding for textView, then returns a getter that serves images from the cache;
     * on a miss it returns null for now and starts a download that later redraws the view.
     */
    public Html.ImageGetter getImageHTML(final String data, final int position, final TextView textView) {
        boundPositions.put(textView, position);
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String url) {
                // Substring test, so any URL containing "http" anywhere is left as is; other URLs
                // get the fixed host prefix and become the cache key.
                if (!url.contains("http"))
                    url = "http://www.schoolportal.example" + url;
                Drawable drawable = hashMapImages.get(url);
                if (drawable == null) {
                    // A new task starts on every miss, so binding the same uncached image twice
                    // starts two downloads.
                    ImageGetterAsyncTask mTask = new ImageGetterAsyncTask(position, data, textView);
                    mTask.execute(url);
                }
                return drawable;
            }
        };
        return imageGetter;
    }

    /**
     * Downloads one image off the main thread, caches it, then redraws the TextView on the main
     * thread if the row is still current.
     */
    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {

        int position;
        String data;
        TextView textView;

        public ImageGetterAsyncTask(int position, String data, TextView textView) {
            this.position = position;
            this.data = data;
            this.textView = textView;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Drawable doInBackground(String... params) {
            String url = params[0];
            Drawable drawable = null;
            try {
                drawable = Drawable.createFromStream( new URL(url).openStream(), "src name");

                // Size example: a 100x50 image at density 2 becomes 200x100, then doubling the
                // width gives 400 and height 100*400/200 = 200.
                float scale = context.getResources().getDisplayMetrics().density;
                int currentwidth = (int)(drawable.getIntrinsicWidth()*scale);
                int currentHeight = (int)(drawable.getIntrinsicHeight()*scale);

                int finalWidth = currentwidth*2;
                // A zero intrinsic width makes this divide by zero; the generic catch absorbs it
                // and the drawable is returned unbounded and uncached.
                int finalHeight = currentHeight* (finalWidth)/currentwidth;
                drawable.setBounds(0, 0, finalWidth, finalHeight);
                hashMapImages.put(url, drawable);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Records a null entry for a malformed URL; IOException and other failures store
                // nothing.
                hashMapImages.put(url, null);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
            // Null when the stream could not be read, since createFromStream failures or the NPE
            // that follows are caught above.
            return drawable;
        }

        protected void onPostExecute(Drawable result) {
            // Skips redraws when the download failed or the view has since been rebound to another
            // position.
            if(result != null && Integer.valueOf(position).equals(boundPositions.get(textView))) {
                String dataWithMore = data + ELLIPSIS2;
                textView.setTag("flagged");
                // Rendering again calls getDrawable, which now finds the image in the cache
                // instead of starting another task.
                Html.ImageGetter imageGetter = getImageHTML(dataWithMore, position, textView);
                Spanned htmlSpan = Html.fromHtml(dataWithMore, imageGetter,null);
                textView.setText(htmlSpan);
            }
        }
    }

    /**
     * Caches view lookups for one inflated row; both layouts live in the same row, so each holder
     * covers both kinds of item.
     */
    private class ViewHolder {
        public  EllipsizingTextView textViewQuestion, textViewAnswer;
        public TextView textViewAnswerHeading;
        public LinearLayout textBookQuestionLayout;
        public RelativeLayout askAndAnswerQuestionLayout;
        public TextView tv_userName;
        public TextView tv_subDetail;
        public TextView tv_answerType;
        public EllipsizingTextView tv_AnA_Question;
        public ImageView img_user;
        /**
         * Strong reference to the current avatar Target, also used to cancel it when the row is
         * rebound.
         */
        public Target avatarTarget;

        public ViewHolder(View xmlView) {
            textViewQuestion = (EllipsizingTextView) xmlView.findViewById(R.id.textViewQuestion);
            textViewAnswer = (EllipsizingTextView) xmlView.findViewById(R.id.textViewAnswer);
            // Limits both answer and community question previews to three lines.
            textViewAnswer.setMaxLines(3);
            textViewAnswerHeading = (TextView) xmlView.findViewById(R.id.textViewAnswerHeading);
            textBookQuestionLayout = (LinearLayout)xmlView.findViewById(R.id.textBookQuestionLayout);
            askAndAnswerQuestionLayout = (RelativeLayout) xmlView.findViewById(R.id.AskNAnsQuestionLayout);
            tv_userName= (TextView) xmlView.findViewById(R.id.tv_userName);
            tv_subDetail= (TextView) xmlView.findViewById(R.id.tv_subDetail);
            tv_answerType= (TextView) xmlView.findViewById(R.id.tv_answerType);
            tv_AnA_Question = (EllipsizingTextView)xmlView.findViewById(R.id.tv_AnA_Question);
            tv_AnA_Question.setMaxLines(3);;
            img_user = (ImageView)xmlView.findViewById(R.id.img_user);
        }
    }

}
