/*
 * Shows a video post's comments in a bottom-sheet dialog, where the user can post or delete
 * comments and the post owner can turn commenting on or off. Setup reads the arguments and
 * requests the video's data first. Only when that response has set the switch and cleared
 * isFirstTime does it request the first page of comments. Each request builds a new
 * YouTeachVideoManager with this fragment as listener, and onAPIResponse routes each reply by its
 * string tag to a handler. The paging fields page, isLoading and reachedmax are shared by the
 * scroll listener, getCommentData and handleVideoCommentData, and any failed reply, server error
 * or parse error closes the sheet.
 */
package com.quavodor.school.modules.youteach.controller.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.youteach.controller.adpters.FragmentVideoCommentBottomSheetAdapter;
import com.quavodor.school.modules.youteach.model.data.YouTeachVideoCommentData;
import com.quavodor.school.modules.youteach.model.data.YouTeachVideoData;
import com.quavodor.school.modules.youteach.model.manager.YouTeachVideoManager;
import com.quavodor.school.modules.youteach.model.parser.YouTeachVideoParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.PaginationScrollListener;

import java.util.ArrayList;

import org.json.JSONException;

public class FragmentVideoCommentBottomSheet extends BottomSheetDialogFragment implements OnAPIResponseListener, FragmentVideoCommentBottomSheetAdapter.OnCallBackListener {

    /**
     * Set in onAttach and cast to BaseActivity for toasts, progress display and error handling, so
     * the host must be a BaseActivity.
     */
    private Context context;
    /**
     * Video id read from the arguments, used to fetch the video's data and stamped on comments
     * built locally.
     */
    private int postId;
    private EditText comment_et;
    private TextView like_count_tv;
    private ImageView like_count_iv;
    private ImageView comment_send_iv;
    private SwitchCompat allow_comment_switch;
    private LinearLayout comment_ll, comment_main_ll;
    private RelativeLayout comment_disable_rl;
    private BottomSheetBehavior mBottomSheetBehavior;

    private RecyclerView recyclerView;
    private FragmentVideoCommentBottomSheetAdapter bottomSheetAdapter;
    private YouTeachVideoData youTeachVideoData;
    private ArrayList<YouTeachVideoCommentData> youTeachVideoCommentDataArrayList = new ArrayList<>();
    /**
     * Rebuilt by filterCommentList to hold only the comments whose active flag is "1".
     */
    private ArrayList<YouTeachVideoCommentData> filterlist = new ArrayList<>();
    /**
     * Text of the comment last sent, kept so addVideoComment can build the local item once the
     * server returns its id.
     */
    private String comment;
    private int loginUserId;
    private int postOwnerId;
    /**
     * Raw flag from the server; after parsing, 0 means comments are off and any other number means
     * they are on.
     */
    private String isCommentAllow;
    /**
     * Id of the comment whose delete request is pending. The delete reply carries only a status
     * word, so deleteVideoComment finds the row by this id.
     */
    private int deletedCommentId;
    /**
     * Stays true until the video data arrives, so the switch listener ignores the setChecked call
     * made while applying the server's flag.
     */
    private boolean isFirstTime = true;
    private ProgressBar progressBar;
    private View root;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True while a load-more request is in flight. It is set when the scroll listener fires and
     * cleared by removeFoorterAdded.
     */
    private boolean isLoading = false;
    /**
     * Set once a load-more returns no comments, after which the scroll listener reports that the
     * maximum is reached.
     */
    private boolean reachedmax = false;
    /**
     * 1-based number of the next page to request. It goes up only when a page comes back with
     * comments, or when the first local comment creates the adapter.
     */
    private int page = 1;
    /**
     * Page size sent with each comment request.
     */
    private int itemFetchCount = 10;

    /**
     * Packs the arguments. The owner id is passed as a string and parsed later, and the like count
     * stays a string for display.
     */
    public static FragmentVideoCommentBottomSheet newInstance(int passed_video_id, int page, int count, String LIKE_COUNT, String postOwner, YouTeachVideoData youTeachVideoData) {
        FragmentVideoCommentBottomSheet fragment = new FragmentVideoCommentBottomSheet();
        Bundle args = new Bundle();
        args.putInt("passed_video_id", passed_video_id);
        args.putInt("PAGE", page);
        args.putInt("COUNT", count);
        args.putString("LIKE_COUNT", LIKE_COUNT);
        args.putString("POST_OWNER_ID", postOwner);
        args.putSerializable("youTeachVideoData", youTeachVideoData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.8f;
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(params);
        }
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        root = View.inflate(getContext(), R.layout.youteach_video_comment_bottom_sheet, null);
        dialog.setContentView(root);

        recyclerView = root.findViewById(R.id.recyclerView);
        allow_comment_switch = root.findViewById(R.id.allow_comment_switch);
        comment_et = root.findViewById(R.id.comment_et);
        comment_send_iv = root.findViewById(R.id.comment_send_iv);
        comment_send_iv = root.findViewById(R.id.comment_send_iv);
        like_count_tv = root.findViewById(R.id.like_count_tv);
        comment_ll = root.findViewById(R.id.comment_ll);
        like_count_iv = root.findViewById(R.id.like_count_iv);
        comment_disable_rl = root.findViewById(R.id.comment_disable_rl);
        comment_main_ll = root.findViewById(R.id.comment_main_ll);
        progressBar = root.findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(getActivity(), progressBar);
        View fakeShadow = root.findViewById(R.id.fakeShadow);
        // The view-based shadow is kept only below API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fakeShadow.setVisibility(View.GONE);
        }

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        // loadMoreItems sets isLoading at once so the listener does not fire again during the 500
        // ms delay before onLoadMore. The other two overrides report this fragment's paging state
        // to the listener.
        recyclerView.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLoadMore();
                    }
                }, 500);
            }

            @Override
            public boolean isMaxReached() {
                return reachedmax;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        Bundle args = getArguments();
        if (args != null) {
            // The owner-only switch is shown only when the logged-in user id equals the owner id
            // parsed from the arguments, with 0 as the fallback.
            String ownerId = args.getString("POST_OWNER_ID");
            youTeachVideoData = (YouTeachVideoData) args.getSerializable("youTeachVideoData");
            postId = args.getInt("passed_video_id", 0);
            loginUserId = QuavodorApplication.getInstance().getLoggedInUserId();
            postOwnerId = Utils.parseInt(ownerId, 0);
            if (loginUserId == postOwnerId) {
                allow_comment_switch.setVisibility(View.VISIBLE);
            } else {
                allow_comment_switch.setVisibility(View.GONE);
            }

            String likeCount = args.getString("LIKE_COUNT");

            // An empty count or "0" hides the like icon and text, while "12", for example, shows
            // both with the text 12.
            if (!TextUtils.isEmpty(likeCount) && !likeCount.equalsIgnoreCase("0")) {
                like_count_tv.setVisibility(View.VISIBLE);
                like_count_iv.setVisibility(View.VISIBLE);
                like_count_tv.setText(likeCount);
            } else {
                like_count_tv.setVisibility(View.GONE);
                like_count_iv.setVisibility(View.GONE);
                like_count_tv.setText("0");
            }
        }

        // Starts the chain: the video data reply sets the switch and then triggers the first
        // comment page.
        fetchIsCommentAllow();
        // Called again after each page of comments, so the peek height follows the content.
        setBottomSheetHeight();

        allow_comment_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a user toggle after the first video data reply sends the new setting to the
                // server.
                if (!isFirstTime) {
                    allowCommentsOnPost(isChecked);
                }
            }
        });

        comment_send_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment();
            }
        });

        // Shows the input row until the server's flag says otherwise.
        setCommentLayoutVisibility(true);
    }

    /**
     * Takes the BottomSheetBehavior from the sheet container that wraps root and sets its peek
     * height after the next layout pass.
     */
    private void setBottomSheetHeight() {
        View parent = (View) root.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof BottomSheetBehavior) {
            mBottomSheetBehavior = (BottomSheetBehavior) behavior;

            // code of adjust height of bottom sheet.
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so it runs once per call of this method.
                    root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int videoPlayerHeight = root.getMeasuredHeight();
                    // Dividing by 2 and then multiplying by 2 rounds an odd height down to even,
                    // so a measured 901 px gives a peek of 900 px.
                    mBottomSheetBehavior.setPeekHeight(((videoPlayerHeight / 2) * 2));
                }
            });
        }
    }

    /**
     * Sends the typed text as a new comment. Only a fully empty field is rejected, so text made of
     * spaces is still sent.
     */
    private void postComment() {
        if (TextUtils.isEmpty(comment_et.getText().toString())) {
            ((BaseActivity) context).showShortToast("Comment is blank");
            return;
        }

        ((BaseActivity) context).showProgressBar(progressBar);
        Bundle args = getArguments();
        if (args != null) {
            int passed_video_id = args.getInt("passed_video_id", 0);
            // The text is stored before the field is cleared, because addVideoComment needs it
            // when the reply arrives.
            comment = comment_et.getText().toString();

            new YouTeachVideoManager(new YouTeachVideoParser(context), this)
                    .postVideoComment("post_video_comment_tag", passed_video_id, comment, youTeachVideoData);
            comment_et.setText("");

            Utils.hideKeyboardOnLeavingScreen((BaseActivity) context,comment_et);
        }
    }

    /**
     * Requests the video's data, whose comment-allowed flag decides the switch and the input
     * layout.
     */
    private void fetchIsCommentAllow() {
        ((BaseActivity) context).showProgressBar(progressBar);
        new YouTeachVideoManager(new YouTeachVideoParser(context), this)
                .getYouTeachVideoData("get_video_data", postId);
    }

    /**
     * Requests page `page` of comments. The progress bar is skipped during load-more because a
     * footer row shows that state instead.
     */
    private void getCommentData() {
        if (!isLoading) {
            ((BaseActivity) context).showProgressBar(progressBar);
        }
        Bundle args = getArguments();
        if (args != null) {
            int passed_video_id = args.getInt("passed_video_id", 0);
            new YouTeachVideoManager(new YouTeachVideoParser(context), this)
                    .getYouTeachVideoCommentData("get_video_comment_data_tag", passed_video_id, page, itemFetchCount);
        }
    }

    /**
     * Hides the sheet through its behavior when one was found, then dismisses the dialog.
     */
    private void hideBottomSheet() {
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    /**
     * Sends the owner's new on or off choice, and the reply is handled by setVideoCommentEnable.
     */
    private void allowCommentsOnPost(boolean isCheck) {
        ((BaseActivity) context).showProgressBar(progressBar);
        Bundle args = getArguments();
        if (args != null) {
            int passed_video_id = args.getInt("passed_video_id", 0);
            new YouTeachVideoManager(new YouTeachVideoParser(context), this)
                    .postVideoCommentEnable("post_video_comment_enable_disable_tag", passed_video_id, isCheck);
        }
    }

    /**
     * Sends the delete request. The reply carries no id, so deletedCommentId must already be set.
     */
    private void deleteCommentOnPost(int commentId) {
        ((BaseActivity) context).showProgressBar(progressBar);
        new YouTeachVideoManager(new YouTeachVideoParser(context), this)
                .postDeleteVideoComment("post_delete_video_comment_tag", commentId);

    }

    @Override
    public void onAPIResponse(AppData appData, String tag) {
        ((BaseActivity) context).hideProgressBar(progressBar);
        if (appData != null) {
            if (appData.isSucceeded()) {
                switch (tag) {
                    case "get_video_data":
                        handleIsCommentAllowData(appData);
                        break;
                    case "get_video_comment_data_tag":
                        handleVideoCommentData(appData);
                        break;
                    case "post_video_comment_tag":
                        addVideoComment(appData);
                        break;
                    case "post_delete_video_comment_tag":
                        deleteVideoComment(appData);
                        break;
                    case "post_video_comment_enable_disable_tag":
                        setVideoCommentEnable(appData);
                        break;
                }
            } else {
                ((BaseActivity) context).handleCommonErrors(appData);
                hideBottomSheet();
            }
        }
    }

    @Override
    public void onInternalServerError(String status, String tag) {
        ((BaseActivity) context).hideProgressBar(progressBar);
        hideBottomSheet();
    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        ((BaseActivity) context).hideProgressBar(progressBar);
        hideBottomSheet();
    }

    /**
     * Applies the server's comment flag and only then opens the switch listener and loads
     * comments. With null data neither happens.
     */
    private void handleIsCommentAllowData(AppData appData) {
        if (appData.getData() != null) {
            YouTeachVideoData data = (YouTeachVideoData) appData.getData();
            isCommentAllow = data.getIsCommnetAllow();
            changeAllowCommentSwitch(Utils.parseInt(isCommentAllow, 0));
            isFirstTime = false;
            getCommentData();
        }
    }

    /**
     * A flag of 0, which is also the fallback passed to Utils.parseInt, unchecks the switch. Any
     * other value, such as 1, checks it.
     */
    private void changeAllowCommentSwitch(int isCommentAllow) {
        boolean isCommentAllowed = false;
        if (isCommentAllow == 0) {
            allow_comment_switch.setChecked(false);
            isCommentAllowed = false;
        } else {
            allow_comment_switch.setChecked(true);
            isCommentAllowed = true;
        }
        setCommentLayoutVisibility(isCommentAllowed);
    }

    /**
     * The outer layout is always shown, and it toggles between the input row and the
     * comments-disabled notice.
     */
    private void setCommentLayoutVisibility(boolean isCommentAllows) {
        comment_ll.setVisibility(View.VISIBLE);
        if (isCommentAllows) {
            comment_main_ll.setVisibility(View.VISIBLE);
            comment_disable_rl.setVisibility(View.GONE);
        } else {
            comment_main_ll.setVisibility(View.GONE);
            comment_disable_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The reply is a status string compared without case. "Disabled" also closes the sheet, and
     * any other word changes nothing.
     */
    private void setVideoCommentEnable(AppData appData) {
        String enableComment = (String) appData.getData();
        if (enableComment.equalsIgnoreCase("Enabled")) {
            comment_et.setEnabled(true);
            setCommentLayoutVisibility(true);
        } else if (enableComment.equalsIgnoreCase("Disabled")) {
            comment_et.setEnabled(false);
            setCommentLayoutVisibility(false);
            hideBottomSheet();
        }
    }

    /**
     * The reply is the new comment's id as a string. An id above 0 makes a local item from the
     * user's profile and the stored text. Otherwise only the input is cleared.
     */
    private void addVideoComment(AppData appData) {
        String videoCommentId = (String) appData.getData();
        int groupTextCommentId = Utils.parseInt(videoCommentId, 0);
        if (groupTextCommentId > 0) {
            String userFirstName = QuavodorApplication.getInstance().getNewProfileData().getFirstName();
            String userLastName = QuavodorApplication.getInstance().getNewProfileData().getLastName();
            String userImage = QuavodorApplication.getInstance().getNewProfileData().getUserImageUrlOriginal();
            // replaceAll treats the domain constant as a regular expression and strips it from the
            // image URL.
            userImage = userImage.replaceAll(CommonConstants.MN_DOMAIN_NAME, "");
            String date = CommonUtils.getDate(System.currentTimeMillis(), "yyyy MM dd HH:mm:ss");

            YouTeachVideoCommentData youTeachVideoCommentData = new YouTeachVideoCommentData();
            youTeachVideoCommentData.setId(videoCommentId);
            youTeachVideoCommentData.setPostId(String.valueOf(postId));
            youTeachVideoCommentData.setUserId(String.valueOf(loginUserId));
            youTeachVideoCommentData.setUserFirstName(userFirstName);
            youTeachVideoCommentData.setUserLastName(userLastName);
            youTeachVideoCommentData.setComment(comment);
            youTeachVideoCommentData.setIsActive("1");
            youTeachVideoCommentData.setDataCenter("1");
            youTeachVideoCommentData.setUserImage(userImage);
            youTeachVideoCommentData.setPostOwnerId(String.valueOf(postOwnerId));
            youTeachVideoCommentData.setCreatedDate(date);
            youTeachVideoCommentData.setModifiedDate(date);
            // With no adapter yet, the list becomes just this comment. Otherwise the adapter adds
            // it, and the view then scrolls to position 0.
            if (bottomSheetAdapter == null) {
                page++;
                youTeachVideoCommentDataArrayList.add(youTeachVideoCommentData);
                bottomSheetAdapter = new FragmentVideoCommentBottomSheetAdapter(getActivity(), youTeachVideoCommentDataArrayList,this);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(bottomSheetAdapter);
            } else {
                bottomSheetAdapter.addItem(youTeachVideoCommentData);
            }
            recyclerView.smoothScrollToPosition(0);
        }
        comment = "";
        comment_et.setText("");
    }

    /**
     * On "Deleted", marks each adapter row whose id equals deletedCommentId as inactive with a
     * deleted notice and the current time, then removes it. Any other reply shows an error toast.
     */
    private void deleteVideoComment(AppData appData) {
        String deletedVideoCommentId = (String) appData.getData();
        if (deletedVideoCommentId.equalsIgnoreCase("Deleted")) {
            ArrayList<YouTeachVideoCommentData> arrayList = bottomSheetAdapter.getmVideoDataArrayList();
            if (arrayList != null && arrayList.size() > 0) {
                String date = CommonUtils.getDate(System.currentTimeMillis(), "yyyy MM dd HH:mm:ss");
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).getId().equals(String.valueOf(deletedCommentId))) {
                        arrayList.get(i).setComment("This comment has been deleted");
                        arrayList.get(i).setIsActive("0");
                        arrayList.get(i).setModifiedDate(date);
                        bottomSheetAdapter.removeItem(arrayList.get(i));
                    }
                }
            }
        } else {
            ((BaseActivity) context).showShortToast("Error in deleting comment");
        }
        comment = "";
        comment_et.setText("");
    }

    /**
     * Keeps only comments whose active flag equals "1". A null or empty input leaves the list
     * empty.
     */
    private void filterCommentList(ArrayList<YouTeachVideoCommentData> youTeachVideoCommentDataArrayList) {
        filterlist.clear();
        if (youTeachVideoCommentDataArrayList != null && youTeachVideoCommentDataArrayList.size() > 0) {
            for (YouTeachVideoCommentData commentData : youTeachVideoCommentDataArrayList) {
                if (commentData.getIsActive().equals("1")) {
                    filterlist.add(commentData);
                }
            }
        }
    }

    /**
     * A non-empty page advances page. The first page creates the adapter, and later pages drop the
     * footer and append to the adapter's list. An empty page during load-more sets reachedmax.
     */
    private void handleVideoCommentData(AppData appData) {
        // The field is replaced by the page just received rather than added to.
        youTeachVideoCommentDataArrayList = (ArrayList<YouTeachVideoCommentData>) appData.getData();
        if (youTeachVideoCommentDataArrayList != null && youTeachVideoCommentDataArrayList.size() > 0) {
            page++;
            if (bottomSheetAdapter == null) {
                recyclerView.setVisibility(View.VISIBLE);
                bottomSheetAdapter = new FragmentVideoCommentBottomSheetAdapter(getActivity(), youTeachVideoCommentDataArrayList, this);
                recyclerView.setAdapter(bottomSheetAdapter);
            } else {
                removeFoorterAdded();
                ArrayList<YouTeachVideoCommentData> arrayList = bottomSheetAdapter.getmVideoDataArrayList();
                arrayList.addAll(youTeachVideoCommentDataArrayList);
                bottomSheetAdapter.setmVideoDataArrayList(arrayList);
                bottomSheetAdapter.notifyDataSetChanged();
            }
        } else {
            if (bottomSheetAdapter == null) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                if (bottomSheetAdapter != null && isLoading) {
                    reachedmax = true;
                    removeFoorterAdded();
                }
            }
        }
        setBottomSheetHeight();
    }

    /**
     * Called by the scroll listener after its delay. It adds a footer and requests the next page
     * only when the adapter already has rows, so after the first page, with page at 2, it asks for
     * page 2.
     */
    public void onLoadMore() {
        if (bottomSheetAdapter.getmVideoDataArrayList().size() > 0) {
            bottomSheetAdapter.addLoadingFooter();
            getCommentData();
        }
    }

    /**
     * Drops the footer row and clears isLoading so the scroll listener may fire again.
     */
    private void removeFoorterAdded() {
        bottomSheetAdapter.removeLoadingFooter();
        isLoading = false;
    }

    @Override
    public void onDeleteClick(YouTeachVideoCommentData youTeachVideoCommentData) {
        int videoCommentId = Utils.parseInt(youTeachVideoCommentData.getId(), 0);
        deletedCommentId = videoCommentId;
        deleteCommentOnPost(videoCommentId);
    }
}
