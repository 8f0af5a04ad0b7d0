/*
 * Backs a list of suggested users, where each row shows a shortened name, an abbreviated class, a
 * profile picture that opens that user's profile, and an add button that sends a friend request.
 * The adapter itself is the OnAPIResponseListener handed to FriendsManager. The click, the shared
 * progress bar and the callbacks form one round trip: the bar is shown before the request and
 * hidden by whichever callback arrives. A successful invite is passed on to the ListCallBack set
 * through setListCallBackListener. A static helper and the CircleTransform wrapper around it crop
 * bitmaps to circles for Picasso.
 */
package com.quavodor.school.modules.user.controller;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.modules.user.model.data.User;
import com.quavodor.school.modules.user.model.manager.FriendsManager;
import com.quavodor.school.modules.user.model.parser.FriendsParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleYouMayKnowAdapter extends BaseAdapter implements OnAPIResponseListener {

    private Context ctx;

    /**
     * Replaced by the list passed to the three-argument constructor; the one-argument constructor
     * leaves it empty, so getCount returns 0.
     */
    private List<User> suggested_list = new ArrayList<User>();

    ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();
    ImageView iv;
    Button button;
    int imageBackground;
    int itemClicked;
    private Dialog dialog;
    /**
     * Optional; onAPIResponse checks it for null before use.
     */
    private ListCallBack listCallBackListener;
    private ProgressBar progressBar;

    public PeopleYouMayKnowAdapter(Context context) {
        super();
        this.ctx = context;
    }

    /**
     * Crops the centered square of the source and paints it through a clamped shader onto a new
     * bitmap as a filled circle. For a 200x100 source, size is 100, x is 50 and y is 0, and the
     * circle has radius 50 centered at (50,50).
     */
    public static Bitmap getCircularBitmapImage(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // createBitmap can return the source itself when the crop covers all of it, so the source
        // is recycled only when a distinct copy was made; the square is recycled after drawing
        // because the result no longer needs it.
        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        if (squaredBitmap != source) {
            source.recycle();
        }

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        squaredBitmap.recycle();
        return bitmap;
    }

    /**
     * Keeps the caller's list and progress bar; the bar is toggled by the click handler and by all
     * three response callbacks.
     */
    public PeopleYouMayKnowAdapter(Context context, List<User> suggested_list,ProgressBar progressBar) {
        super();
        this.ctx = context;
        this.suggested_list = suggested_list;
        this.progressBar = progressBar;

    }

    public void setListCallBackListener(ListCallBack listener) {
        listCallBackListener = listener;
    }

    @Override
    public int getCount() {
        return suggested_list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call and convertView is not reused; each row's listeners
        // capture that row's final position.
        final View pplMayKnowRowView = inflater.inflate(R.layout.profile_people_you_may_know_view, null);


        TextView textView = (TextView) pplMayKnowRowView.findViewById(R.id.name);
        TextView class_text = (TextView) pplMayKnowRowView.findViewById(R.id.class_text);
        textView.setText(CommonUtils.ellipsize(suggested_list.get(position).getName(), 18));

        String grade = suggested_list.get(position).getGrade();
        // The grade is shortened by plain substring replacement, so "XI Science" becomes "Class -
        // XI Sc"; a null grade leaves the layout's text.
        if (grade != null) {
            class_text.setText("Class - " + grade.replace("Humanities", "Hu").replace("Science", "Sc").replace("Commerce", "Com"));
        }


        LinearLayout ll = (LinearLayout) pplMayKnowRowView.findViewById(R.id.pople_u_may_know_ll);

        Button pplMayKnowAddbutton = (Button) pplMayKnowRowView.findViewById(R.id.pople_u_may_know_add_btn);

        pplMayKnowAddbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isConnected(ctx)) {
                    Toast.makeText(ctx, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
                } else {
                    // The bar shown here is hidden when the response or an error arrives.
                    progressBar.setVisibility(View.VISIBLE);
                    // The sender id from ProfileUtils.getUserId must parse as an int.
                    // onAPIResponse acts only when its second argument equals this same type
                    // string, ignoring case.
                    new FriendsManager(new FriendsParser(), PeopleYouMayKnowAdapter.this).sendFriendRequests("SEND_FRIEND_REQUEST", Integer.parseInt(ProfileUtils.getUserId()), suggested_list.get(position).getId());
                }
            }
        });


        CircleImageView img = (CircleImageView) pplMayKnowRowView.findViewById(R.id.user_profile_pic_imgv);

        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ProfileUtils.goToOtherUsersProfile(ctx, suggested_list.get(position).getId());
            }
        });


        // Picasso loads the image URL asynchronously into the circular view of this row.
        Picasso.with(ctx)
                .load(suggested_list.get(position).getImage())
                .into(img);


        return pplMayKnowRowView;

    }


    @Override
    public void onAPIResponse(AppData appData, String s) {
        // The bar is hidden first, so it goes away even when the call failed or had another type.
        progressBar.setVisibility(View.GONE);
        if (appData != null && appData.isSucceeded()) {

            if (s.equalsIgnoreCase("SEND_FRIEND_REQUEST")) {

                if (dialog != null) {
                    dialog.dismiss();
                }
                String str = null, builderId = null;
                try {
                    // Expects a JSON object string whose first key is a user id and whose value is
                    // a status; {"42":"invited"} leads to setCallBack("42", "invite"). On a
                    // JSONException, str stays null and nothing is reported.
                    JSONObject jsonObject = new JSONObject((String) appData.getData());
                    builderId = String.valueOf(jsonObject.keys().next());
                    str = jsonObject.getString(builderId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if ("invited".equals(str)) {

                    if (listCallBackListener != null) {
                        listCallBackListener.setCallBack(builderId, "invite");
                    }

                    progressBar.setVisibility(View.GONE);
                }


            }

        }
    }

    @Override
    public void onAPIParsingException(JSONException jsonException, String s) {
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onInternalServerError(String s, String s2) {
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Receives the id taken from the response and an action word; this adapter passes only
     * "invite".
     */
    public interface ListCallBack {
        public void setCallBack(String id, String action);
    }

    /**
     * Picasso transformation that delegates to getCircularBitmapImage. key returns a fixed string
     * so Picasso can cache circle results apart from the plain image.
     */
    public class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            return getCircularBitmapImage(source);
        }

        @Override
        public String key() {
            return "circle-image";
        }
    }
}
