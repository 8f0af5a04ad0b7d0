/*
 * Binds one feed post into card views and lays out its images. A row card goes through
 * showHideViews: an optional sharer header, then the post header, the body by post type, and like,
 * comment and share counts. An open card goes through showFeedImagesInSingleColumn instead. Each
 * constructor fills only one of the two holders, so only the methods that use that holder can be
 * called on the instance. The header methods share the userdata and userList fields. The image
 * methods set the static screenWidth before getHeight reads it, and both cast the context to
 * Activity.
 */
package com.quavodor.school.modules.feed.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.toolbox.ImageLoader;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.widgets.FeedImageView;
import com.quavodor.school.common.MLog;
import com.quavodor.school.dashboard.feed.utils.Constants;
import com.quavodor.school.modules.feed.model.data.FeedCardData;
import com.quavodor.school.modules.feed.model.data.FeedData;
import com.quavodor.school.modules.feed.model.data.PostDetailData;
import com.quavodor.school.modules.feed.model.data.PostUserObjectResource;
import com.quavodor.school.modules.feed.model.data.UserData;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;

import java.util.List;

public class PostCardUtils {
    public static final int LIKE_COMMENT = 200;
    static float screenWidth = 0;
    /**
     * Ids of the users named in the header text last built by setHeaderMetaData. It holds one id
     * for a post header and the full share-details array for a sharer header, and it is replaced
     * on each call.
     */
    Integer[] userList;
    private FeedData feedData;
    private Context context;
    private int position;
    private PostCardRowViewholder rowViewHolder;
    private UserData userdata;

    /**
     * Taken from the application singleton at construction and used for every network image this
     * instance binds.
     */
    private ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();
    private ViewHolderForFeedOpenCard viewHolderForFeedOpenCard;

    /**
     * Used for list rows: it sets rowViewHolder, which showHideViews, setPostData and
     * showFeedImagesInGrid depend on. viewHolderForFeedOpenCard stays null.
     */
    public PostCardUtils(PostCardRowViewholder holder, FeedData data, Context context, int position) {
        this.rowViewHolder = holder;
        this.feedData = data;
        this.context = context;
        this.position = position;
    }

    /**
     * Used for the open card: it sets viewHolderForFeedOpenCard for showFeedImagesInSingleColumn
     * and leaves rowViewHolder null.
     */
    public PostCardUtils(Context context, ViewHolderForFeedOpenCard holder, FeedData data) {
        this.viewHolderForFeedOpenCard = holder;
        this.feedData = data;
        this.context = context;
        this.position = position;
    }


    /**
     * Entry point for a row card. It shows the sharer header only for non-1 activity values and
     * then fills the post header and body. Counts are added only when feedData has a detail entry
     * for this item id.
     */
    public void showHideViews(final FeedCardData feedCardData) {
        MLog.e("iemId", feedCardData.getItemId() + "");
        // Any activity value other than 1 adds the sharer's header above the post. Both header
        // methods write the userdata field. The post header's click listener reads that field when
        // tapped, and the post header runs second, so its user is the value the field holds afterward.
        if (feedCardData.getActivity() != 1) {
            rowViewHolder.rlActivity.setVisibility(View.VISIBLE);
            rowViewHolder.ivPostedclose.setVisibility(View.GONE);
            rowViewHolder.cvQuestion.setCardElevation(10);
            setActivityCardHeaderData(feedCardData);

        } else {
            rowViewHolder.rlActivity.setVisibility(View.GONE);
            rowViewHolder.ivPostedclose.setVisibility(View.VISIBLE);
            rowViewHolder.cvQuestion.setCardElevation(0);
        }
        setPostCardHeaderData(feedCardData);
        setPostData(feedCardData);

        //show likes & comments related info
            if(feedData.getPostDetailData() != null &&  feedData.getPostDetailData().get(feedCardData.getItemId()) != null) {
                // When there is no detail entry for this item, the count views and the like icon
                // are not touched at all.
                PostDetailData postDetailData = feedData.getPostDetailData().get(feedCardData.getItemId());
                rowViewHolder.like_count.setVisibility(View.VISIBLE);
                rowViewHolder.like_count.setText(postDetailData.getLikeCount()+"");

                rowViewHolder.comment_count.setVisibility(View.VISIBLE);
                rowViewHolder.comment_count.setText(postDetailData.getCommentsCount()+"");

                // The share count comes from the card, not the detail entry. INVISIBLE keeps its
                // space in the layout, and GONE would not.
                if(feedCardData.getShareCounts()>0) {
                    rowViewHolder.share_count.setVisibility(View.VISIBLE);
                    rowViewHolder.share_count.setText(feedCardData.getShareCounts()+"");
                }
                else{
                    rowViewHolder.share_count.setVisibility(View.INVISIBLE);
                }
                // The heart icon is filled when the detail entry says the viewer liked the post,
                // and outlined otherwise.
                if(postDetailData.isLiked()){
                    rowViewHolder.ivLike.setImageResource(R.drawable.ic_favorite_18dp);
                }else{
                    rowViewHolder.ivLike.setImageResource(R.drawable.ic_favorite_border_black_18dp);
                }
            }

    }



    /**
     * Picks the body layout by oType. Text posts show HTML story text only. Image posts add the
     * grid. Link posts show a thumbnail and the link, and open the link when tapped. Any other
     * oType leaves the views as they are.
     */
    private void setPostData(final FeedCardData feedCardData) {
        //content data
        rowViewHolder.staggeredGridRecycleView.setNestedScrollingEnabled(false);
        if (feedCardData.getoType() == Constants.OTYPE_TEXT_POST) {
            // Removes any link-opening listener set by an earlier link-post bind on this same
            // holder, so tapping plain text does nothing.
            rowViewHolder.content.setOnClickListener(null);
            rowViewHolder.content.setVisibility(View.VISIBLE);
            rowViewHolder.ivVideoThumbnail.setVisibility(View.GONE);
            rowViewHolder.staggeredGridRecycleView.setVisibility(View.GONE);
            if(feedData.getPostDetailData() != null &&  feedData.getPostDetailData().get(feedCardData.getItemId()) != null) {
                rowViewHolder.content.setText(Html.fromHtml(feedData.getPostDetailData().get(feedCardData.getItemId()).getStoryText()));
            }

        } else if (feedCardData.getoType() == Constants.OTYPE_IMAGE_POST) {
            // Same text handling as a text post, plus the image grid below it.
            rowViewHolder.content.setOnClickListener(null);
            rowViewHolder.content.setVisibility(View.VISIBLE);
            rowViewHolder.ivVideoThumbnail.setVisibility(View.GONE);
            rowViewHolder.staggeredGridRecycleView.setVisibility(View.VISIBLE);

            if(feedData.getPostDetailData() != null &&  feedData.getPostDetailData().get(feedCardData.getItemId()) != null) {
                rowViewHolder.content.setText(Html.fromHtml(feedData.getPostDetailData().get(feedCardData.getItemId()).getStoryText()));
            }
            // showFeedImagesInGrid reads the detail entry without a null check, so it is only
            // called once the entry is known to exist.
            if(feedData.getPostDetailData() != null &&  feedData.getPostDetailData().get(feedCardData.getItemId()) != null) {
                showFeedImagesInGrid(feedCardData);
            }
        } else if (feedCardData.getoType() == Constants.OTYPE_LINK_POST) {
            // Link posts never call the grid. The thumbnail view shows the story image instead.
            rowViewHolder.content.setVisibility(View.VISIBLE);
            rowViewHolder.ivVideoThumbnail.setVisibility(View.VISIBLE);
            rowViewHolder.staggeredGridRecycleView.setVisibility(View.GONE);

            if(feedData.getPostDetailData() != null &&  feedData.getPostDetailData().get(feedCardData.getItemId()) != null) {
                final PostDetailData postDetailData = feedData.getPostDetailData().get(feedCardData.getItemId());
                                    // The image is loaded only for a non-empty URL. Otherwise the
                                    // view keeps whatever image it already had.
                                    if(!TextUtils.isEmpty(feedData.getPostDetailData().get(feedCardData.getItemId()).getStoryImage())){
                rowViewHolder.ivVideoThumbnail.setImageUrl(feedData.getPostDetailData().get(feedCardData.getItemId()).getStoryImage(), imageLoader);
                }
                // The link is rendered as HTML in the content view. A null link leaves the
                // previous text.
                if(feedData.getPostDetailData().get(feedCardData.getItemId()).getStoryLink()!=null){
                    rowViewHolder.content.setText(Html.fromHtml(feedData.getPostDetailData().get(feedCardData.getItemId()).getStoryLink()));

                }

                rowViewHolder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link is read from the captured detail object at tap time, and a null
                        // link makes the tap do nothing.
                        String url=postDetailData.getStoryLink();
                        if (url == null) {
                            return;
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        context.startActivity(i);

                    }
                });
            }
        }
    }

    /**
     * Fills the post author's header from the first id in the card's user list, looked up in
     * feedData's user map. With no ids it returns null at once and changes neither the views nor
     * the userdata field.
     */
    private UserData setPostCardHeaderData(FeedCardData feedCardData) {
        Integer[] userIdArry = feedCardData.getUserId();
        if (userIdArry == null || userIdArry.length == 0) {
            return null;
        }
        int userId = userIdArry[0];
        userdata = feedData.getUserData().get(userId);
        setHeaderMetaData(rowViewHolder, feedCardData, userdata, true, false);
        // User type 6 gets a fixed label in place of a school name.
        if (userdata.getUserType() == 6) {
            rowViewHolder.tvPostedQuesUserschoolname.setText("Quavodor Expert");
        } else {
            // An empty school name hides the view.
            if (userdata.getSchoolName().length() == 0){
                rowViewHolder.tvPostedQuesUserschoolname.setVisibility(View.GONE);
            } else{
                rowViewHolder.tvPostedQuesUserschoolname.setText(userdata.getSchoolName());
            }
        }
        // The numeric timestamp is turned into a string so getActionAge can format the age text.
        rowViewHolder.tvPostedQuesdate.setText(CommonUtils.getActionAge(feedCardData.getTimestamp() + ""));
        if (userdata != null && userdata.getProfileImageLink() != null) {
                rowViewHolder.ivPostedQues.setImageUrl(userdata.getProfileImageLink(), imageLoader);
        }

        rowViewHolder.ivPostedQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userdata != null) {
                    ProfileUtils.goToOtherUsersProfile(context, userdata.getUserId());
                }
            }
        });
        return userdata;
    }

    /**
     * Same steps as the post header, but the ids come from the card's share details and the target
     * views are the activity row's.
     */
    private UserData setActivityCardHeaderData(FeedCardData feedCardData) {
        Integer[] userIdArry = feedCardData.getCardShareDetails().getUserId();
        if (userIdArry == null || userIdArry.length == 0) {
            return null;
        }
        int userId = userIdArry[0];
        userdata = (feedData.getUserData().get(userId));
        setHeaderMetaData(rowViewHolder, feedCardData, userdata, false, true);
        if (userdata.getUserType() == 6) {
            rowViewHolder.schoolname.setText("Quavodor Expert");
        } else {
            if (userdata.getSchoolName().length() == 0){
                rowViewHolder.schoolname.setVisibility(View.GONE);
            } else{
                rowViewHolder.schoolname.setText(userdata.getSchoolName());
            }
        }
        rowViewHolder.date.setText(CommonUtils.getActionAge(feedCardData.getTimestamp() + ""));
        if (userdata != null && userdata.getProfileImageLink() != null) {
                rowViewHolder.profile_image.setImageUrl(userdata.getProfileImageLink(), imageLoader);
        }

        // Captures the sharer in a final local so this listener keeps pointing at the sharer after
        // setPostCardHeaderData overwrites the userdata field.
        final UserData sharer = userdata;
        rowViewHolder.profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharer != null) {
                    ProfileUtils.goToOtherUsersProfile(context, sharer.getUserId());
                }
            }
        });
        return userdata;
    }

    /**
     * Builds the clickable header line "name [& N more] action". The rowViewHolder and userdata
     * parameters shadow the fields of the same name, and the name comes from the parameter.
     * postTybe selects the post header and shareBool selects the sharer header.
     */
    private void setHeaderMetaData(PostCardRowViewholder rowViewHolder, FeedCardData feedCardData, UserData userdata, boolean postTybe, boolean shareBool) {
        MLog.e("ActionLine", feedCardData.getActionLine());
        String headerTextStr = "";
        String name = userdata.getFullName();
        // Only the post header's first user is counted, so it never shows "more". The share header
        // uses every sharer id.
        if (postTybe) {
            userList = new Integer[1];
            userList[0] = feedCardData.getUserId()[0];
        } else if (shareBool) {
            userList = feedCardData.getCardShareDetails().getUserId();
        }
        // The first listed user is the one the name span links to.
        final int userId = userList[0];
        String otherUsersStr = " ";

        // For three ids the code gives " & <b>2 more </b>", and for two ids it gives " & <b>1 more
        // </b>". With one id the separator stays a single space, and that is what later skips the
        // aggregated span.
        if (userList != null && userList.length == 2) {
            final int othersCount = userList.length - 1;
            otherUsersStr = " & <b>" + othersCount + " more </b>";
        } else if ((userList != null && userList.length > 2)) {
            final int othersCount = userList.length - 1;
            otherUsersStr = " & <b>" + othersCount + " more </b>";
        }

        String commentStr = "";
        if (postTybe) {
            commentStr = feedCardData.getActionLine();
        } else if (shareBool) {
            commentStr = feedCardData.getCardShareDetails().getActionLine();
        }

        // Names longer than 44 characters are shortened first, so the span offsets below use the
        // shortened length.
        if (name.length() > 44) {
            name = CommonUtils.ellipsize(name, 44);
        }
        headerTextStr = "<b>" + name + "</b>" + otherUsersStr + commentStr;
        String actionName = commentStr;
        MLog.e("DEBUG123-", ("actionName" + actionName));
        MLog.e("DEBUG123-", ("actionName" + actionName));
        if (actionName.contains("answered")) {
        }
        // The post header writes to tvPostedQuesUser and the sharer header writes to
        // activity_text.
        TextView textView = rowViewHolder.tvPostedQuesUser;
        if (postTybe) {
            textView = rowViewHolder.tvPostedQuesUser;
        } else if (shareBool) {
            textView = rowViewHolder.activity_text;
        }
        // Offsets apply to the rendered text with the HTML tags stripped, which starts with the
        // name itself.
        Spannable span = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(headerTextStr));
        try {
            // If the offsets fall outside the text, setSpan throws and the exception is only
            // printed, so the header still shows without that link.
            span.setSpan(new MyClickableSpan(userId), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (otherUsersStr.length() > 1) {
                // For the name "Ann" with three ids, the rendered text begins "Ann & 2 more". The
                // span runs from 3+3=6 to 6+"2 more".length()=12, which covers "2 more".
                span.setSpan(new AggregatedUserSpanClick(feedCardData), name.length() + 3, name.length() + 3 + (userList.length - 1 + " more").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        textView.setText(span);
        // A LinkMovementMethod is needed for the TextView to pass taps to its ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }


    /**
     * Makes a span of the header open the profile of the stored user id.
     */
    class MyClickableSpan extends ClickableSpan {
        int userId;

        public MyClickableSpan(int userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(View view) {
            ProfileUtils.goToOtherUsersProfile(context, this.userId);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Drawn black with no underline, so the link looks like ordinary bold text.
            ds.setUnderlineText(false);
            ds.setColor(Color.BLACK);
        }
    }

    /**
     * Makes the "N more" span open AggregatedUsersActivity for this card.
     */
    class AggregatedUserSpanClick extends ClickableSpan {
        FeedCardData carddata;


        public AggregatedUserSpanClick(FeedCardData carddata) {
            this.carddata = carddata;
        }

        @Override
        public void onClick(View view) {
            // The card, the whole user map and the card's oType are passed as extras.
            Intent intent = new Intent(context, (Class<?>) AggregatedUsersActivity.class);
            intent.putExtra("cardData", carddata);
            intent.putExtra("userData", feedData.getUserData());
            intent.putExtra("oType", carddata.getoType());
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(Color.BLACK);
        }
    }


    /**
     * Adds a span on the first occurrence of targetString that opens AggregatedUsersActivity, like
     * AggregatedUserSpanClick.
     */
    private void setClickSpan(TextView tv, String str, final String targetString, final Context context, final FeedCardData card, final FeedData feedData) {
        SpannableString spannableContent = new SpannableString(tv.getText());
        int index = str.indexOf(targetString);
        // The id 1 is never read because onClick is overridden. The subclass keeps only the black,
        // underline-free drawing.
        MyClickableSpan clickSpan = new MyClickableSpan(1) {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(context, (Class<?>) AggregatedUsersActivity.class);
                intent.putExtra("cardData", card);
                intent.putExtra("userData", feedData.getUserData());
                intent.putExtra("oType", card.getoType());
                context.startActivity(intent);
            }
        };
        // Offsets are found in str but applied to a copy of the TextView's text, so the two
        // strings must line up. If targetString is absent, indexOf gives -1 and setSpan rejects
        // that range.
        spannableContent.setSpan(clickSpan, index, index + targetString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sizes the row's image grid. The column count depends on how many images there are, and the
     * height is the shortest column's height, capped at 1600 px.
     */
    public void showFeedImagesInGrid(FeedCardData feedCardData) {
        // The cast requires the context to be an Activity, or it throws ClassCastException.
        Point size = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(size);
        // screenWidth is static and shared by every instance. getHeight reads it, and both
        // showFeedImagesInGrid and showFeedImagesInSingleColumn set it from the display before
        // calling getHeight.
        screenWidth = size.x;
        int totalHeight = 0;

        // Reads the detail entry without a null check, so callers must make sure it exists.
        List<PostUserObjectResource> postUserObjectResourceArrayList = feedData.getPostDetailData().get(feedCardData.getItemId()).getPostUserObjectResourceArrayList();

            if (postUserObjectResourceArrayList != null && postUserObjectResourceArrayList.size() > 0) {
                boolean twoOr4Images = false;
                boolean threeImages = false;
                // 1 image uses 1 column, 2 images use 2 columns, 3 images use 3 columns, and 4 or
                // more use 2 columns built from the first four images only.
                if (postUserObjectResourceArrayList.size() == 1) {
                    rowViewHolder.mLayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
                    totalHeight = getHeight(postUserObjectResourceArrayList.get(0), 1);
                } else if (postUserObjectResourceArrayList.size() == 2) {
                    // With a screen width of 1080 and images of 800x600 and 600x600, the heights
                    // are 405 and 540, so the grid is 405 px tall.
                    rowViewHolder.mLayoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
                    twoOr4Images = true;
                    //check heights
                    int image1H = getHeight(postUserObjectResourceArrayList.get(0), 2);
                    int image2H = getHeight(postUserObjectResourceArrayList.get(1), 2);
                    totalHeight = Math.min(image1H, image2H);
                } else if (postUserObjectResourceArrayList.size() == 3) {
                    rowViewHolder.mLayoutManager = new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL);
                    threeImages = true;
                    //check heights
                    int image1H = getHeight(postUserObjectResourceArrayList.get(0), 3);
                    int image2H = getHeight(postUserObjectResourceArrayList.get(1), 3);
                    int image3H = getHeight(postUserObjectResourceArrayList.get(2), 3);
                    // The minimum of the three per-column heights.
                    totalHeight = Math.min(image1H, image2H);
                    totalHeight = Math.min(totalHeight, image3H);

                } else if (postUserObjectResourceArrayList.size() >= 4) {
                    rowViewHolder.mLayoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
                    twoOr4Images = true;
                    //check heights
                    int image1H = getHeight(postUserObjectResourceArrayList.get(0), 4) + getHeight(postUserObjectResourceArrayList.get(2), 4);
                    int image2H = getHeight(postUserObjectResourceArrayList.get(1), 4) + getHeight(postUserObjectResourceArrayList.get(3), 4);
                    totalHeight = Math.min(image1H, image2H);
                }

                // A new layout manager and adapter are set on every bind, along with the layout
                // flags the adapter needs.
                rowViewHolder.staggeredGridRecycleView.setLayoutManager(rowViewHolder.mLayoutManager);
                rowViewHolder.feedGridImageAdapter = new FeedGridImageAdapter(context, feedData, feedCardData);
                rowViewHolder.feedGridImageAdapter.setTwoOr4ImagesBoolean(twoOr4Images);
                rowViewHolder.feedGridImageAdapter.setThreeImagesBoolean(threeImages);
                rowViewHolder.staggeredGridRecycleView.setAdapter(rowViewHolder.feedGridImageAdapter);
                rowViewHolder.staggeredGridRecycleView.setVisibility(View.VISIBLE);


                // A very tall portrait image would otherwise make the row taller than 1600 px.
                if (totalHeight > 1600) {
                    totalHeight = 1600;
                }
                // Setting grid height
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight));
                rowViewHolder.staggeredGridRecycleView.setLayoutParams(param);
            } else {
                rowViewHolder.staggeredGridRecycleView.setVisibility(View.GONE);
            }
    }

    /**
     * Scales an image's pixel height to the width it gets on screen: screenWidth divided by 1, 2,
     * 3 or 2 for number values 1 to 4. For example, with 1080 and an 800x600 image, number 3 gives
     * 360*600/800 = 270.
     */
    public static int getHeight(PostUserObjectResource resource, int number) {
        float displayWidth = 0;
        // Width and height are stored as strings. A non-numeric value throws
        // NumberFormatException.
        float width = Integer.parseInt(resource.getWidth());
        float height = Integer.parseInt(resource.getHeight());
        // Any other number keeps the raw pixel height. A zero width with a nonzero height makes
        // the division infinite, and the int cast then gives Integer.MAX_VALUE.
        switch (number) {
            case 1:
                displayWidth = screenWidth;
                height = (displayWidth * height) / width;
                break;
            case 2:
                displayWidth = screenWidth / 2;
                height = (displayWidth * height) / width;
                break;
            case 3:
                displayWidth = screenWidth / 3;
                height = (displayWidth * height) / width;
                break;
            case 4:
                // Four images use two columns, so each one gets half the screen width, the same as
                // case 2.
                displayWidth = screenWidth / 2;
                height = (displayWidth * height) / width;
                break;
        }
        return (int) height;
    }

    /**
     * Lays images out one under another at full width in the open-card view. The height is the sum
     * of the image heights, with no 1600 px cap. Every image is added as a view and counts
     * toward the height.
     */
    public void showFeedImagesInSingleColumn(FeedCardData feedCardData) {
        Point size = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(size);
        // screenWidth must be set before the getHeight calls below, which all use full width.
        int displayWidth = size.x;
        screenWidth = displayWidth;
        int totalHeight = 0;
        // Like the grid method, this needs the detail entry to exist.
        List<PostUserObjectResource> postUserObjectResourceArrayList = feedData.getPostDetailData().get(feedCardData.getItemId()).getPostUserObjectResourceArrayList();

            if (postUserObjectResourceArrayList != null && postUserObjectResourceArrayList.size() > 0) {

                // Every branch below sums full-width heights. With 1080 width, images of 800x600
                // and 1080x1080 give 810 + 1080 = 1890 px.
                viewHolderForFeedOpenCard.mLayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
                if (postUserObjectResourceArrayList.size() == 1) {
                    totalHeight = getHeight(postUserObjectResourceArrayList.get(0), 1);
                } else if (postUserObjectResourceArrayList.size() == 2) {
                    //check heights
                    int image1H = getHeight(postUserObjectResourceArrayList.get(0), 1);
                    int image2H = getHeight(postUserObjectResourceArrayList.get(1), 1);
                    totalHeight = image1H + image2H;
                } else if (postUserObjectResourceArrayList.size() == 3) {
                    //check heights
                    int image1H = getHeight(postUserObjectResourceArrayList.get(0), 1);
                    int image2H = getHeight(postUserObjectResourceArrayList.get(1), 1);
                    int image3H = getHeight(postUserObjectResourceArrayList.get(2), 1);
                    totalHeight = image1H + image2H + image3H;
                } else if (postUserObjectResourceArrayList.size() >= 4) {
                    //check heights
                    for (PostUserObjectResource resource : postUserObjectResourceArrayList) {
                        // From four images on, every image is added, not just the first four.
                        totalHeight += getHeight(resource, 1);
                    }
                }
                viewHolderForFeedOpenCard.feedGridImageAdapter = new FeedGridImageAdapter(context, feedData, feedCardData);

                for (int i = 0; i < postUserObjectResourceArrayList.size(); i++) {

                    // Each image gets a fresh inflated layout and holder, and the adapter fills it
                    // by index.
                    View view = View.inflate(context, R.layout.post_card_image_display_view, null);
                    ViewHolderForGridImage viewHolderForGridImage = new ViewHolderForGridImage(view);
                    FeedImageView feedImageView = viewHolderForFeedOpenCard.feedGridImageAdapter.fillDataInFeedCard(viewHolderForGridImage, i, true);
                    // The image view is detached from its inflated parent first, because Android
                    // refuses to add a view that already has a parent.
                    if (feedImageView.getParent() != null) {
                        ((ViewGroup) feedImageView.getParent()).removeView(feedImageView);
                    }
                    viewHolderForFeedOpenCard.staggeredGridRecycleView.addView(feedImageView);
                }
                viewHolderForFeedOpenCard.staggeredGridRecycleView.setVisibility(View.VISIBLE);

                // Setting grid height
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight));
                // Fixes the container at the summed height at full width.
                viewHolderForFeedOpenCard.staggeredGridRecycleView.setLayoutParams(param);
            } else {
                viewHolderForFeedOpenCard.staggeredGridRecycleView.setVisibility(View.GONE);
            }

    }

}
