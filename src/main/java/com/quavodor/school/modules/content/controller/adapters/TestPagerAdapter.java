/*
 * Builds the pages of a ViewPager for a test, one page per question, and records the answers the
 * user taps. instantiateItem inflates a page and creategroup walks its groups and parts, adding
 * for each part a WebView with the question HTML, an optional solution WebView, and radio or
 * checkbox option rows, with "AND" between parts and "OR" between groups. During the build the
 * fields list_position, group_position and part_position carry the indexes being built, and the
 * option builders copy them into finals for their tap handlers. A tap writes the 1-based option
 * number into the part at current_pager_position, then mirrors it into the activity's question
 * list and drawer list and refreshes the drawer fragment. The context must be a
 * TestQuestionActivity, since the constructor and the handlers cast it.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import androidx.viewpager.widget.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.common.MLog;
import com.quavodor.school.common.WebAppInterface;
import com.quavodor.school.data.QuestionDrawerData;
import com.quavodor.school.data.QuestionGroupData;
import com.quavodor.school.data.QuestionPartData;
import com.quavodor.school.data.TestQuestions;
import com.quavodor.school.modules.content.controller.activities.TestQuestionActivity;
import com.quavodor.school.modules.content.controller.fragments.FragmentQuestionDrawer;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TestPagerAdapter extends PagerAdapter {

    /**
     * Cast to TestQuestionActivity in the constructor and in every sync helper, so any other
     * Context fails with a ClassCastException.
     */
    private Context ctx;
    /**
     * Questions in page order; getCount returns its size, and chosen answers are written into its
     * parts in place.
     */
    private List<TestQuestions> list;
    /**
     * Container of the page currently being built; each instantiateItem call replaces it, so
     * creategroup must run before the next page is built.
     */
    private LinearLayout qpart_container;
    /**
     * Index of the page being built; creategroup, showSolution, getOptionsList and the
     * saved-answer restore in the option builders read it.
     */
    private int list_position;
    /**
     * Group and part indexes, set by creategroup while building and restored by tap handlers from
     * their captured copies before the write helpers read them.
     */
    private int group_position;
    private int part_position;
    /**
     * Page the user is on; tap handlers write here rather than to list_position, because
     * list_position holds the last page the pager built, which can be a neighbouring page.
     */
    private int current_pager_position;
    private TextView mQuestionNo;
    /**
     * Mode code read from the activity: "5" leaves out the options, and "3" leaves out the radio
     * buttons and checkboxes and makes taps do nothing.
     */
    private String testFeature;

    public TestPagerAdapter(Context context, List<TestQuestions> List) {
        // Copied once here, so a later change to the activity's field is not seen by this adapter.
        testFeature = ((TestQuestionActivity)context).testFeature;
        this.ctx =  context;
        this.list = List;
        MLog.e("DEBUG123-", "calling constructor");
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Set first because creategroup and every helper it calls read list_position instead of
        // taking the page index as an argument.
        list_position = position;
        MLog.e("DEBUG123-", "Question_Number" + list.get(position).getQues_no());
        
        
        //instantiate local inflater
        LayoutInflater minflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainview = minflater.inflate(R.layout.e_questiongroup, null);
        // Tags "mainview<n>" and "text<n>" let code holding the pager find a page or its
        // question-number label with findViewWithTag.
        mainview.setTag("mainview" + position);
        MLog.e("DEBUG123-", "position" + position);
        qpart_container = (LinearLayout) mainview.findViewById(R.id.questionpart_container);
        List<QuestionGroupData> group_data = list.get(position).getGroupdata();
        mQuestionNo = (TextView)mainview.findViewById(R.id.question_no);
        mQuestionNo.setTag("text" + position);
        mQuestionNo.setText("Q" + list.get(position).getQues_no());
        // Fills qpart_container, which was just pointed at this page's container.
        creategroup(group_data);
        container.addView(mainview);
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return mainview;

    }

    /**
     * Adds parts in order with separators; for two groups holding two parts and one part the
     * container gets part, AND, part, OR, part, since each separator is skipped after the last
     * item of its level.
     */
    private void creategroup(List<QuestionGroupData> group_data) {
        for (int i = 0; i < group_data.size(); i++) {
            MLog.e("DEBUG123-TestPagerAdapter", group_data.size() + "");
            // Ques part
            group_position = i;
            for (int j = 0; j < group_data.get(i).getPartdata().size(); j++) {

                MLog.e("DEBUG123-", "Question" + list.get(list_position).getGroupdata().get(i).getPartdata().get(j).getTestQuestion());
                // Final so the posted Runnable can capture it.
                final String html = list.get(list_position).getGroupdata().get(i).getPartdata().get(j).getTestQuestion();
                MLog.e("DEBUG123-", "Question::::::::::::::" + html);
                part_position = j;
                LayoutInflater minflater1 = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View myView1 = minflater1.inflate(R.layout.e_questionpart, null);

                final WebView webviewQues = (WebView) myView1.findViewById(R.id.question);
                CommonUtils.setWebViewContentFontSize(webviewQues.getSettings(), ctx);
                webviewQues.getSettings().setDefaultTextEncodingName("utf-8");
                webviewQues.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                webviewQues.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webviewQues.setHorizontalScrollBarEnabled(true);
                // The load is queued to run later on the UI thread instead of during the build; an
                // exception there is only printed and the page still shows.
                webviewQues.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            webviewQues.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The solution is shown only when the part's solution text is non-blank and the
                // activity's solution flag is "1".
                if (!list.get(list_position).getGroupdata().get(i).getPartdata().get(j).getSolution().trim().equals("") && ((TestQuestionActivity)ctx).solution.equals("1")) {
                    showSolution(myView1, i, j);
                }
                // In mode "5" no options are built, so a part shows its question and possibly its
                // solution only.
                if (!testFeature.equals("5")) {
                    getOptionsList(myView1, i, j);
                }
                qpart_container.addView(myView1);

                // "AND" goes only between parts: for three parts, after j=0 and j=1 but not after
                // j=2.
                if (j + 1 != group_data.get(i).getPartdata().size()) {
                    TextView and = new TextView(ctx);
                    and.setText("AND");
                    qpart_container.addView(and);
                }

            }
            // Likewise "OR" goes only between groups, never after the last one.
            if (i + 1 != group_data.size()) {
                TextView or = new TextView(ctx);
                or.setText("OR");
                qpart_container.addView(or);
            }
        }
    }

    /**
     * Makes the solution container visible and adds a new WebView to it, with JavaScript on and a
     * WebAppInterface exposed as "Android", so the page's Large and imageClick functions call
     * showVideo and imagePath.
     */
    private void showSolution(View myView1, int i, int j) {
        LinearLayout solution_container = (LinearLayout) myView1.findViewById(R.id.solution_container);
        solution_container.setVisibility(View.VISIBLE);
        WebView solutionwebView = new WebView(ctx);
        WebSettings settings = solutionwebView.getSettings();
        CommonUtils.setWebViewContentFontSize(settings, ctx);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.getLoadsImagesAutomatically();
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        solutionwebView.addJavascriptInterface(new WebAppInterface(ctx), "Android");
        // Returning true consumes long presses, so the WebView's own long-press handling never
        // runs.
        solutionwebView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Returning false leaves every touch to the WebView, so scrolling and taps inside the
        // solution still work.
        solutionwebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        try {
            String solution = list.get(list_position).getGroupdata().get(i).getPartdata().get(j).getSolution();

            // The part's solution HTML is placed between two copies of the script block that
            // defines Large and imageClick.
            solution = "</body><script type='text/javascript'>"
                    + " function Large(obj, extension, height, width, vidSrc, path,id){"
                    + "  Android.showVideo(extension,vidSrc); "
                    + " }"
                    + " function imageClick(src){"
                    + "  Android.imagePath(src); "
                    + " }"
                    + "</script></html>" + solution + "</body><script type='text/javascript'>"
                    + " function Large(obj, extension, height, width, vidSrc, path,id){"
                    + "  Android.showVideo(extension,vidSrc); "
                    + " }"
                    + " function imageClick(src){"
                    + "  Android.imagePath(src); "
                    + " }"
                    + "</script></html>";
            solutionwebView.loadDataWithBaseURL(null, solution, "text/html", "UTF-8", null);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The container gets the WebView even when loading threw, leaving an empty view.
        solution_container.addView(solutionwebView);
    }

    /**
     * Collects the five option strings in fixed order, so list index k is option letter k and its
     * stored answer is k + 1.
     */
    private void getOptionsList(View myView1, int i, int j) {
        List<String> option_list = new ArrayList<String>();
        option_list.add(list.get(list_position).getGroupdata().get(i).getPartdata().get(j).getQuestion_option1());
        option_list.add(list.get(list_position).getGroupdata().get(i).getPartdata().get(j).getQuestion_option2());
        option_list.add(list.get(list_position).getGroupdata().get(i).getPartdata().get(j).getQuestion_option3());
        option_list.add(list.get(list_position).getGroupdata().get(i).getPartdata().get(j).getQuestion_option4());
        option_list.add(list.get(list_position).getGroupdata().get(i).getPartdata().get(j).getQuestion_option5());
        LinearLayout options_container = (LinearLayout) myView1.findViewById(R.id.options_container);
        String qtype = list.get(list_position).getGroupdata().get(i).getPartdata().get(j).getTestQuestionType();

        // Type "1" builds radio rows and "2" builds checkbox rows; any other type adds no options.
        if (qtype.equals("1")) {
            this.createRadioOptions(options_container, option_list);
        }
        if (qtype.equals("2")) {
            this.createCheckBoxOptions(options_container, option_list);
        }




    }

    /**
     * Builds one row per non-blank option; blank options are skipped but keep their index k, so
     * options "a", "", "c" give rows tagged 0 and 2 and labelled (A) and (C).
     */
    private void createRadioOptions(final LinearLayout options_container, final List<String> option_list) {
        // Copied now because the fields move on as later parts are built; handlers restore these
        // values before writing.
        final int option_group_position = group_position;
        final int option_part_position = part_position;
        for (int k = 0; k < option_list.size(); k++) {
            String option_text = " (A)  , (B)  , (C)  , (D)  , (E)  ";
            // Splitting on commas gives five labels, one per possible option, so index k picks the
            // label for option k.
            String[] choosen_option_Array_text = option_text.split(",");
            final int option_list_position;
            if (!option_list.get(k).trim().equals("")) {

                LinearLayout lnr = new LinearLayout(ctx);
                lnr.setClickable(true);
                lnr.setFocusable(true);
                TextView option_textView = new TextView(ctx);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                option_textView.setLayoutParams(lp);
                option_textView.setText(choosen_option_Array_text[k]);
                lnr.addView(option_textView);
                // create radio button for ans

                RadioButton optionRadioButton = new RadioButton(ctx);
                // Not focusable or clickable, so a tap goes to the row, whose click listener does
                // the selecting.
                optionRadioButton.setFocusable(false);
                optionRadioButton.setClickable(false);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                p.gravity = Gravity.CENTER_VERTICAL;
                optionRadioButton.setLayoutParams(p);
                optionRadioButton.setButtonDrawable(R.drawable.custom_radio_button);
                optionRadioButton.setTag(0);

                // In mode "3" the row holds only the label and the WebView; the handlers skip that
                // mode, so getChildAt(1) is never cast to RadioButton there.
                if (!testFeature.equals("3")) {
                    lnr.addView(optionRadioButton);
                }

                WebView optionWebView = new WebView(ctx);
                CommonUtils.setWebViewContentFontSize(optionWebView.getSettings(), ctx);
                try {
                    optionWebView.loadDataWithBaseURL(null, option_list.get(k), "text/html", "UTF-8", null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                p1.gravity = Gravity.CENTER_VERTICAL;
                optionWebView.setLayoutParams(p1);
                optionWebView.setClickable(false);
                lnr.addView(optionWebView);
                // The option index tag is what the clear loops and getOptionRow match on.
                lnr.setTag(k);
                options_container.addView(lnr);
                option_list_position = k;
                MLog.e("DEBUG123-", "child" + option_list_position);
                // Taps on the option text land on the WebView rather than the row, so this repeats
                // the row's selection on ACTION_UP; returning false still lets the WebView handle
                // the event.
                optionWebView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (!testFeature.equals("3") && event.getAction() == MotionEvent.ACTION_UP) {
                            MLog.e("DEBUG123-", "option_position" + option_list_position);
                            group_position = option_group_position;
                            part_position = option_part_position;
                            // to clear radio button
                            for (int n = 0; n < options_container.getChildCount(); n++) {
                                // Rows are matched by their option-index tag, so blank options do
                                // not shift them. Child 1 is the
                                // RadioButton only because this branch never runs when testFeature
                                // is "3", where the button is not added.
                                if (!Integer.valueOf(option_list_position).equals(options_container.getChildAt(n).getTag())) {
                                    LinearLayout option_layout = (LinearLayout) options_container.getChildAt(n);
                                    RadioButton radio_option = (RadioButton) option_layout.getChildAt(1);
                                    radio_option.setChecked(false);
                                }
                            }
                            // The row is found by tag because the touched view is the WebView, not
                            // the row.
                            LinearLayout option_layout = getOptionRow(options_container, option_list_position);
                            RadioButton radio_option = (RadioButton) option_layout.getChildAt(1);
                            radio_option.setChecked(true);

                            // Drawer list update
                            list.get(current_pager_position).getGroupdata().get(group_position).getPartdata().get(part_position).setChoosen_option(option_list_position + 1 + "");
                            setAllQuestionList(String.valueOf(option_list_position + 1));


                            setDrawerItem(String.valueOf(option_list_position + 1));

                        }
                        return false;

                    }
                });

                // Tap on the row itself: unchecks every other row, checks this one and records the
                // answer, like the WebView listener.
                lnr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!testFeature.equals("3")) {
                            MLog.e("DEBUG123-", "option_position" + option_list_position);
                            group_position = option_group_position;
                            part_position = option_part_position;
                            // to clear radio button
                            for (int n = 0; n < options_container.getChildCount(); n++) {
                                if (!Integer.valueOf(option_list_position).equals(options_container.getChildAt(n).getTag())) {
                                    LinearLayout option_layout = (LinearLayout) options_container.getChildAt(n);
                                    RadioButton radio_option = (RadioButton) option_layout.getChildAt(1);
                                    radio_option.setChecked(false);
                                }
                            }
                            LinearLayout option_layout = (LinearLayout) v;
                            RadioButton radio_option = (RadioButton) option_layout.getChildAt(1);
                            radio_option.setChecked(true);
                            list.get(current_pager_position).getGroupdata().get(group_position).getPartdata().get(part_position).setChoosen_option(option_list_position + 1 + "");

                            // Drawer list update
                            setAllQuestionList(String.valueOf(option_list_position + 1));


                            setDrawerItem(String.valueOf(option_list_position + 1));
                        }
                    }
                });

                // Restores a saved answer when the page is built; no handler has run yet, so
                // group_position and part_position still match this part, and "" means nothing
                // chosen.
                String choosen_option = list.get(list_position).getGroupdata().get(group_position).getPartdata().get(part_position).getChoosen_option();
                if (!choosen_option.equals("")) {
                    // A stored "3" gives option 2, which checks the row built for k = 2.
                    int option = Integer.valueOf(choosen_option) - 1;
                    if (option_list_position == option) {
                        LinearLayout option_layout = lnr;
                        RadioButton radio_option = (RadioButton) option_layout.getChildAt(1);
                        radio_option.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * The activity's list is handled apart from this adapter's list; the entry is found by
     * question number (trimmed only on the activity side), the same group and part get the value,
     * and the search stops at the first match; with no match nothing is written.
     */
    private void setAllQuestionList(String choosenOption) {
        List<TestQuestions> question_list = ((TestQuestionActivity)ctx).getList();
        for (int i = 0; i < question_list.size(); i++) {
            if (question_list.get(i).getQues_no().trim().equals(list.get(current_pager_position).getQues_no())) {
                question_list.get(i).getGroupdata().get(group_position).getPartdata().get(part_position).setChoosen_option(choosenOption);
                break;
            }

        }
    }

    /**
     * Updates the first drawer entry whose display name equals the current question number, then
     * reloads the drawer fragment from getSelectedPartQuestions(0) and calls setCount on the
     * activity.
     */
    private void setDrawerItem(String choosenOption) {
        List<QuestionDrawerData> questionDrawerData = ((TestQuestionActivity)ctx).getDrawerList();
        for (int i = 0; i < questionDrawerData.size(); i++) {
            if (questionDrawerData.get(i).getDisplay_name().trim().equals(list.get(current_pager_position).getQues_no())) {
                questionDrawerData.get(i).setChoosen_option(choosenOption);
                break;
            }

        }
        FragmentQuestionDrawer questionDrawerFragment = ((TestQuestionActivity)ctx).getQuestionDrawerFragmentInstance();
        questionDrawerFragment.setQuestionList(ctx, ((TestQuestionActivity)ctx).getSelectedPartQuestions(0));
        ((TestQuestionActivity)ctx).setCount();
    }

    /**
     * Finds the row by its option-index tag instead of child position, since skipped blank options
     * leave gaps; returns null when no row has that tag.
     */
    private LinearLayout getOptionRow(LinearLayout options_container, int option) {
        for (int n = 0; n < options_container.getChildCount(); n++) {
            View child = options_container.getChildAt(n);
            if (Integer.valueOf(option).equals(child.getTag())) {
                return (LinearLayout) child;
            }
        }
        return null;
    }

    /**
     * Same row layout as the radio builder, but an answer is a comma-separated list of 1-based
     * numbers in tap order, such as "1,3", and a tap toggles one row.
     */
    private void createCheckBoxOptions(final LinearLayout options_container, final List<String> option_list) {
        final int option_group_position = group_position;
        final int option_part_position = part_position;
        // Same five labels as the radio rows, without the trailing spaces.
        String option_text = " (A), (B), (C), (D), (E)";
        String[] choosen_option_Array_text = option_text.split(",");
        for (int k = 0; k < option_list.size(); k++) {
            if (!option_list.get(k).trim().equals("")) {
                final int option_list_position;
                LinearLayout lnr = new LinearLayout(ctx);
                TextView option_textView = new TextView(ctx);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                option_textView.setLayoutParams(lp);
                option_textView.setText(choosen_option_Array_text[k]);
                lnr.addView(option_textView);
                // create check box for ans
                CheckBox optionRadioButton = new CheckBox(ctx);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                p.gravity = Gravity.CENTER_VERTICAL;
                optionRadioButton.setLayoutParams(p);
                // Not clickable, so the row listener alone toggles it.
                optionRadioButton.setClickable(false);
                optionRadioButton.setButtonDrawable(R.drawable.custom_checkbox);
                optionRadioButton.setTag(0);
                if (!testFeature.equals("3")) {
                    lnr.addView(optionRadioButton);
                }
                WebView optionWebView = new WebView(ctx);
                CommonUtils.setWebViewContentFontSize(optionWebView.getSettings(), ctx);
                try {
                    optionWebView.loadDataWithBaseURL(null, option_list.get(k), "text/html", "UTF-8", null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                optionWebView.setLayoutParams(p1);
                optionWebView.setClickable(false);
                lnr.addView(optionWebView);
                lnr.setTag(k);
                options_container.addView(lnr);
                option_list_position = k;
                lnr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!testFeature.equals("3")) {
                            group_position = option_group_position;
                            part_position = option_part_position;
                            LinearLayout option_layout = (LinearLayout) v;
                            CheckBox radio_option = (CheckBox) option_layout.getChildAt(1);
                            options_container.invalidate();
                            // A checked box is cleared and its number removed; an unchecked one is
                            // checked and its number appended.
                            if (radio_option.isChecked()) {
                                radio_option.setChecked(false);
                                CheckBoxIfCheckd(option_list_position);

                            } else {
                                radio_option.setChecked(true);
                                CheckBoxIfNotChecked(option_list_position);
                            }
                        }
                    }
                });
                // Same toggle for taps on the option text, whose WebView would otherwise take
                // them; returning false passes the event on to the WebView.
                optionWebView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!testFeature.equals("3") && event.getAction() == MotionEvent.ACTION_UP) {
                            group_position = option_group_position;
                            part_position = option_part_position;
                            LinearLayout option_layout = getOptionRow(options_container, option_list_position);
                            CheckBox radio_option = (CheckBox) option_layout.getChildAt(1);
                            options_container.invalidate();

                            if (radio_option.isChecked()) {
                                radio_option.setChecked(false);
                                CheckBoxIfCheckd(option_list_position);
                            } else {
                                radio_option.setChecked(true);
                                CheckBoxIfNotChecked(option_list_position);
                            }
                        }
                        return false;
                    }
                });

                String choosen_option = list.get(list_position).getGroupdata().get(group_position).getPartdata().get(part_position).getChoosen_option();
                // set old check box values
                String[] choosen_option_Array = choosen_option.split(",");
                if (!choosen_option.equals("")) {
                    for (int i = 0; i < choosen_option_Array.length; i++) {
                        int option = Integer.valueOf(choosen_option_Array[i]) - 1;
                        if (option_list_position == option) {
                            LinearLayout option_layout = lnr;
                            CheckBox radio_option = (CheckBox) option_layout.getChildAt(1);
                            radio_option.setChecked(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes number n from the comma list, trying "n," first, then ",n", then bare "n": removing
     * 3 gives "1,4" from "1,3,4", "1" from "1,3" and "" from "3".
     */
    private void CheckBoxIfCheckd(int option_list_position) {
        // remove the position
        String afterReplace;
        String current_choosen_option = list.get(current_pager_position).getGroupdata().get(group_position).getPartdata().get(part_position).getChoosen_option();
        String toReplace = String.valueOf(option_list_position + 1) + ",";
        if (current_choosen_option.contains(toReplace)) {
            afterReplace = current_choosen_option.replace(toReplace, "");
        } else if (current_choosen_option.contains("," + String.valueOf(option_list_position + 1))) {
            toReplace = "," + String.valueOf(option_list_position + 1);
            afterReplace = current_choosen_option.replace(toReplace, "");
        } else {
            toReplace = String.valueOf(option_list_position + 1);
            afterReplace = current_choosen_option.replace(toReplace, "");
        }
        list.get(current_pager_position).getGroupdata().get(group_position).getPartdata().get(part_position).setChoosen_option(afterReplace);
        // keep the activity's question list in sync
        setAllQuestionList(afterReplace);
        setDrawerItem(afterReplace);
    }

    /**
     * Appends the number to the stored list: "" plus option k = 1 gives "2", and "1" plus k = 2
     * gives "1,3".
     */
    private void CheckBoxIfNotChecked(int option_list_position) {
        // add the new position

        String current_choosen_option = list.get(current_pager_position).getGroupdata().get(group_position).getPartdata().get(part_position).getChoosen_option();
        if (!current_choosen_option.equals("")) {
            list.get(current_pager_position).getGroupdata().get(group_position).getPartdata().get(part_position).setChoosen_option(current_choosen_option + "," + String.valueOf(option_list_position + 1));
            setAllQuestionList(current_choosen_option + "," + String.valueOf(option_list_position + 1));
        } else {
            list.get(current_pager_position).getGroupdata().get(group_position).getPartdata().get(part_position).setChoosen_option(String.valueOf(option_list_position + 1));
            setAllQuestionList(String.valueOf(option_list_position + 1));
        }
        // The drawer gets only the number just added, while the part and the activity list get the
        // full list.
        setDrawerItem(String.valueOf(option_list_position + 1));
    }

    /**
     * The object is the page view returned by instantiateItem, so it can be removed directly.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public float getPageWidth(int position) {
        // Each page fills the whole pager width.
        return (1f);
    }

    /**
     * Pages are thus rebuilt from whatever list setUpdatedListData or setList left in place.
     */
    @Override
    public int getItemPosition(Object object) {
        // force every page to be recreated on notifyDataSetChanged
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Identity check, matching instantiateItem returning the view as its key.
        return view == object;
    }

    /**
     * Only swaps the reference; pages rebuild from it after the caller invokes
     * notifyDataSetChanged.
     */
    public void setUpdatedListData(List<TestQuestions> questionList) {
        this.list = questionList;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    public List<TestQuestions> getList() {
        return list;
    }

    /**
     * Same effect as setUpdatedListData.
     */
    public void setList(List<TestQuestions> list) {
        this.list = list;
    }

    /*
     * stores the current position of the view pager
     */
    public void setCurrentPagerPosition(int pagerPosition) {
        // Must be updated on every page change before the user taps, since each answer write
        // indexes list with it; it starts at 0.
        current_pager_position = pagerPosition;

    }

}
