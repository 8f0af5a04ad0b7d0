/*
 * Shows a read-only transcript of one expert question thread. onCreate reads the questionId extra,
 * builds the toolbar and requests the answer info. onAPIResponse then turns the question into the
 * first Message and turns the JSON array inside the answer's html into further Messages, all
 * collected in mList. The list is sorted by a flow-based order key and handed to
 * ClosedChatAdapter. Each message is typed 5 when its user id matches the logged-in profile and 4
 * otherwise.
 */
package com.quavodor.school.modules.doubts.controller.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.applozic.mobicomkit.api.conversation.Message;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.doubts.controller.adapters.ClosedChatAdapter;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClosedChatActivity extends BaseActivity implements OnAPIResponseListener{
    Toolbar toolbar;
    private RecyclerView chatRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
	private ClosedChatAdapter chattingAdapter;
    Bitmap bMap;
    private String profileImageUrl,questionId;
    boolean closedChat=false;
    /**
     * Holds the question message and every answer message. Each successful answer-info response
     * appends to it, and nothing in this class removes entries.
     */
    private ArrayList<Message> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before setUpToolbar because the toolbar subtitle is built from
        // questionId. A missing closedChat extra defaults to false, and a missing questionId stays
        // null.
        closedChat=getIntent().getBooleanExtra("closedChat",false);
        questionId=getIntent().getStringExtra("questionId");
        initView();
        setUpToolbar();
        // Called after initView, so chatRecyclerView is already bound when the asynchronous
        // response reaches setUpRecyclerView.
        getQuestionAnswerApiResponse(questionId,"");
    }

    private void initView() {
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.closed_chat_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        chatRecyclerView = (RecyclerView) findViewById(R.id.chatRecyclerView);
    }

    /**
     * Returns a new ARGB_8888 copy of bitmap with its corners rounded to a radius of pixels. It
     * first paints an opaque rounded rectangle, then draws the source with SRC_IN. Source pixels
     * are kept only where that rectangle was painted, so the corners stay transparent.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth()
                , bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Loads the profile image at a 36dp by 36dp target size through the application's Volley
     * ImageLoader. A null URL returns early. Otherwise http: is rewritten to https: before the URL
     * is stored and requested, so profileImageUrl holds the rewritten form.
     */
    private void getImageBitmap(String imUrl){
        if(imUrl == null)
            return;
        imUrl = imUrl.replace("http:", "https:");
        this.profileImageUrl = imUrl;
        QuavodorApplication.getInstance().getImageLoader().get(imUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley can call onResponse before a bitmap is available, so bMap is replaced
                // only when one is present. The toolbar is rebuilt either way.
                if (response.getBitmap() != null) {
                    bMap = response.getBitmap();
                }
                setUpToolbar();
            }
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, Utils.convertDpToPixel(36,this), Utils.convertDpToPixel(36,this),ImageView.ScaleType.CENTER_CROP);

    }

    private void setUpToolbar() {
        toolbar.setTitle("Expert");
        toolbar.setSubtitle("#"+questionId);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setSubtitleTextColor(Color.argb(180, 255, 255, 255));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Offline, only a toast is shown and no progress dialog is opened. Online, the progress dialog
     * stays up until one of the three listener callbacks hides it. The request is built from
     * stQuestionId alone.
     */
    public void getQuestionAnswerApiResponse(String stQuestionId,String questionDetail) {
        if (NetworkUtils.isConnected(this)) {
            showProgressDialog(this);
            AskAnswerManager askAnswer = new AskAnswerManager(new AskAnswerParser(), this);
            askAnswer.getAnswerInfo("req_tag_get_ans_info", stQuestionId, "1");
        } else {
            CommonUtils.showToast(this, "No Internet Access! Please check your network settings and try again.");
        }
    }

    @Override
    public void onAPIResponse(AppData obj, String requestTag) {
        hideProgressDialog();
        if (obj != null) {
            if (obj.isSucceeded()) {
                switch (requestTag) {
                    case "req_tag_get_ans_info":
                        // The answer html is itself a JSON array string of chat entries.
                        // setQuestionData runs first, so the question is already in mList when
                        // parseJsonData sorts the list and hands it to the adapter.
                        AskandAnswerExpertQuestionData askandAnswerExpertQuestionData = (AskandAnswerExpertQuestionData) obj.getData();
                        String JsonData =askandAnswerExpertQuestionData.getAnswerData().getHtml();
                        setQuestionData(askandAnswerExpertQuestionData);
                        parseJsonData(JsonData);

                default:
                    break;

                }
            }else {
                handleCommonErrors(obj);
            }
        }
    }

    private void setQuestionData(AskandAnswerExpertQuestionData askandAnswerExpertQuestionData) {
        Message message = new Message();
        // The question author is compared with the logged-in profile's user id, using the same
        // 5-or-4 rule that parseJsonData applies to answers.
        if(Integer.valueOf(askandAnswerExpertQuestionData.getUserId()) == QuavodorApplication.getInstance().getNewProfileData().getUserId()) {
            message.setType(Short.valueOf("5"));
        }else{
            message.setType(Short.valueOf("4"));
        }
        message.setMessage(askandAnswerExpertQuestionData.getHtml());
        message.setCreatedAtTime(getAskedQuestionTimeInteval(askandAnswerExpertQuestionData.getLastAsked()));
        // The question gets order key 0, below every answer key, so it sorts to the top.
        message.setTimeToLive(0);
        mList.add(message);
    }

    /**
     * Each array element supplies userId, created, html and flow, and missing fields fall back to
     * the optInt and optString defaults. A malformed array string throws JSONException, which is
     * only printed, so neither the sort nor setUpRecyclerView runs.
     */
    private void parseJsonData(String jsonData) {
        try {
            JSONArray jsonArrRes = new JSONArray(jsonData);
            for (int index = 0; index < jsonArrRes.length(); index++) {
                JSONObject jsonObject = jsonArrRes.getJSONObject(index);
                Message message = new Message();
                if(jsonObject.optInt("userId") == QuavodorApplication.getInstance().getNewProfileData().getUserId()){
                    message.setType(Short.valueOf("5"));
                }else{
                    message.setType(Short.valueOf("4"));
                }
                message.setCreatedAtTime(getAskedQuestionTimeInteval(jsonObject.optString("created")));
                message.setMessage(jsonObject.optString("html"));
                // flow is shifted up by one so answers start above the question's 0: flows 0, 1
                // and 2 become keys 1, 2 and 3.
                message.setTimeToLive(jsonObject.optInt("flow")+1);
                mList.add(message);
            }
            // the time-to-live field holds the message order in the conversation
            Collections.sort(mList, new Comparator<Message>() {
                @Override
                public int compare(Message message, Message m1) {
                    // Subtraction gives ascending key order. Collections.sort is stable, so
                    // entries sharing a key keep the order in which they were added.
                    return message.getTimeToLive() - m1.getTimeToLive();
                }
            });
            setUpRecyclerView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the name, returns the absolute epoch milliseconds of a yyyy-MM-dd HH:mm:ss string
     * parsed in the default time zone. It returns 0 when the text does not match that pattern.
     */
    public long getAskedQuestionTimeInteval(String previousDateTime) {
        long dateDifference = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date previousDate = new Date();
        try {
            previousDate = simpleDateFormat.parse(previousDateTime);
            dateDifference = previousDate.getTime();
        } catch (ParseException e) {
            return dateDifference;
        }
        return dateDifference;
    }

    private void setUpRecyclerView() {
        chattingAdapter = new ClosedChatAdapter(this,mList);
        mLayoutManager = new LinearLayoutManager(this);
        chatRecyclerView.setLayoutManager(mLayoutManager);
        chatRecyclerView.setAdapter(chattingAdapter);
        chatRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When a layout pass moves the list's bottom edge up, the list scrolls toward its
                // last item so the end of the conversation stays in view.
                if (bottom < oldBottom) {
                    chatRecyclerView.smoothScrollToPosition(chatRecyclerView.getAdapter().getItemCount());
                }
            }
        });
    }

    @Override
    public void onInternalServerError(String requestTag, String errorMessage) {
        hideProgressDialog();
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        hideProgressDialog();
    }
}
