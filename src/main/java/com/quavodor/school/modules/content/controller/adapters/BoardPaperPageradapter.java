/*
 * Shows board-paper questions in a ViewPager, one full-width page per question: a WebView with the
 * question HTML and a "Q<id>:" label. HTML containing "<math" is wrapped in the MathJax prefix,
 * read once in the constructor, and closed with div, body and html end tags; other HTML loads
 * unchanged. Each page's root, WebView and label are tagged "mainview", "view" and "text" plus the
 * position. getItemPosition returns POSITION_NONE so that, after setQuestionList, a data-set
 * change rebuilds every page.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.quavodor.school.R;
import com.quavodor.school.modules.content.model.data.BoardPapersQuestions;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;

import java.util.List;

public class BoardPaperPageradapter extends PagerAdapter {

    private Context ctx;
    /**
     * Holds only the most recently built page's views; these fields are overwritten on each
     * instantiateItem.
     */
    private WebView webview;
    private TextView mQuestionNo;
    private String mathJx;
    private List<BoardPapersQuestions> lst;

    public BoardPaperPageradapter(Context context, List<BoardPapersQuestions> list) {
        ctx = context;
        lst = list;
        mathJx = FileUtils.getMathJaxFile(context);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.e_ncertquestion, null);
        itemView.setTag("mainview" + position);

        webview = (WebView) itemView.findViewById(R.id.e_ncertquestionweb);

        CommonUtils.setWebViewContentFontSize(webview.getSettings(), ctx);

        webview.setClickable(true);
        webview.getSettings().setJavaScriptEnabled(true);
        // JavaScript stays on for MathJax, while file and content access are switched off.
        webview.getSettings().setAllowFileAccess(false);
        webview.getSettings().setAllowContentAccess(false);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webview.setTag("view" + position);
        mQuestionNo = (TextView) itemView.findViewById(R.id.e_ncertquestion_txt);
        mQuestionNo.setTag("text" + position);

        if (lst.get(position).getQuestionhtml().contains("<math")) {
            String htmltext = lst.get(position).getQuestionhtml();
            // The appended end tags assume the MathJax prefix leaves a div, body and html open.
            String dd = mathJx + htmltext + "</div></body></html>";
            webview.loadDataWithBaseURL(null, dd, "text/html", "UTF-8", null);
        } else {
            webview.loadDataWithBaseURL(null, lst.get(position).getQuestionhtml(), "text/html", "UTF-8", null);

        }
        // Returning true consumes the long press, so the WebView's default long-press handling
        // does not run.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;

            }
        });
        mQuestionNo.setText("Q" + lst.get(position).getQuestionId() + ":");
        container.addView(itemView);
        return itemView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public float getPageWidth(int position) {
        return 1f;
    }

    @Override
    public int getCount() {
        return lst.size();
    }


    public void setQuestionList(List<BoardPapersQuestions> nquesList) {
        lst = nquesList;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the ViewPager destroy and re-create all pages on each
        // data-set change.
        return POSITION_NONE;
    }
}
