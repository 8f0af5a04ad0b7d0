/*
 * Shows HTML question text cut to a set number of lines, with a "(more)" tail, and loads inline
 * images in the background. Setting text through setText records the full spanned text, and a
 * setImageGetter overload marks the view stale. The next onDraw then calls resetText, which
 * measures the text with a StaticLayout, trims it, stores the result in a shared static map keyed
 * by position, and notifies listeners if the ellipsized state flipped. Downloaded images go into a
 * static cache keyed by URL, and the text is rebuilt once each image arrives.
 */
package com.quavodor.school.modules.content.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.quavodor.school.modules.content.model.data.McQuestion;
import com.quavodor.school.modules.content.model.data.QuestionPart;
import com.quavodor.school.modules.search.model.data.SearchData;
import com.quavodor.school.widget.TextViewRegular;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EllipsizingTextView extends TextViewRegular {

    /**
     * Listeners are called only when the ellipsized state changes at the end of resetText, not on
     * every redraw.
     */
    public interface EllipsizeListener {

        void ellipsizeStateChanged(boolean ellipsized);
    }

    /**
     * Shared by every instance and null until setHashMap is called; resetText calls put on it
     * directly, so a map must be supplied before any stale view draws.
     */
    private static HashMap<Integer, Spanned> hashMapElicpseText = null;

    /**
     * The text to add as ellipsis.
     */
    private static final Spanned ELLIPSIS = new SpannedString(Html.fromHtml("...<font color = '#4476b1'>(more)</font>"));
    private static final Spanned ELLIPSIS2 = new SpannedString(Html.fromHtml("...<font color = '#4476b1'>(more)</font>"));
    private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<EllipsizeListener>();
    private boolean isEllipsized;
    public boolean isStale;
    /**
     * Set only while resetText writes truncated text, so the setText override does not overwrite
     * fullText with the shortened copy.
     */
    private boolean programmaticChange;
    private Spanned fullText;
    /**
     * -1 means no line limit; in that case resetText shows the full text unchanged.
     */
    private int maxLines = -1;
    private float lineSpacingMultiplier = 1.0f;
    /**
     * Static image cache shared by all instances, so a URL is downloaded once and later getters
     * return the scaled drawable at once.
     */
    public static HashMap<String, Drawable> hashMapImages = new HashMap<String, Drawable>();
    private float lineAdditionalVerticalPadding = 0.0f;
    private Html.ImageGetter imageTagUtils;
    HashMap<Integer, Spanned> hashMapAsyncTask = new HashMap<Integer, Spanned>();
    QuestionPart questionPart = new QuestionPart();
    McQuestion mcQuestion = new McQuestion();
    SearchData searchData = new SearchData();
    int position;
    private String apiResponeString;
    public Context context;
    
    /**
     * MODULE chooses which model object resetText updates with the image flag: REPORT updates
     * none, TOPIC updates mcQuestion, SEARCH updates searchData.
     */
    private final int TOPIC=0;
    private final int REPORT=1;
    private final int SEARCH=2;
    private int MODULE=TOPIC;

    public EllipsizingTextView(Context context) {
        super(context);
        this.context = context;
        
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        
    }

    /**
     * A null listener is rejected at once rather than failing later during notification in
     * resetText.
     */
    public void addEllipsizeListener (EllipsizeListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        ellipsizeListeners.add(listener);
    }

    public void removeEllipsizeListener (EllipsizeListener listener) {
        ellipsizeListeners.remove(listener);
    }

    /**
     * Indicates whether the text has been ellipsized.
     * @return
     */
    public boolean isEllipsized() {
        return isEllipsized;
    }

    /**
     * The returned getter answers from the static cache; on a miss it starts a download and
     * returns null, so Html.fromHtml lays out that image without a drawable for now.
     */
    public Html.ImageGetter getImageHTML(final String data,
    final int position,
    final TextView textView,
    final ProgressBar progressBar) {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String url) {

                
                    Drawable mDraw=hashMapImages.get(url);
                    if(mDraw!=null){
                        return mDraw;
                    }
                
                    // A new task is started on every miss, including repeated misses for the same
                    // URL while an earlier download is still running.
                    new ImageGetterAsyncTask(position, data, textView, progressBar).execute(url);
                

                return null;
            }


        };
        return imageGetter;
    }

    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
int position;
    String data;
    TextView textView;
    ProgressBar progressBar;
    public ImageGetterAsyncTask(final int position, final String data, final TextView textView, final ProgressBar progressBar){
       this.position=position;
        this.data=data;
        this.textView=textView;
        this.progressBar=progressBar;
    }

        @Override
        protected void onPreExecute() {
           super.onPreExecute();
           if(progressBar!=null  && progressBar.getVisibility()== View.GONE){
                progressBar.setVisibility(View.VISIBLE);
           }
        }

        @Override
        protected Drawable doInBackground(String... params) {
                String url = params[0];
                Drawable d = null;
                try {
                    // Runs on a worker thread; a malformed URL or an I/O error is logged, and d is
                    // returned as it stood when the exception was thrown.
                    d = Drawable.createFromStream(FirebasePerfUrlConnection.openStream(new URL(url)), "src name");
                    if (d == null) {
                        return null;
                    }
                    // Example: a 100x50 image at density 2 gives 200x100, scaledWidth becomes 400,
                    // and the height 100*400/200 = 200.
                    float scalingFactor = EllipsizingTextView.this.getResources().getDisplayMetrics().density;

                    int bounding_x = (int) (d.getIntrinsicWidth() * scalingFactor);
                    int bounding_y = (int) (d.getIntrinsicHeight() * scalingFactor);
                    // A drawable without a positive intrinsic width is neither scaled nor cached,
                    // which also keeps the height division from dividing by zero.
                    if (bounding_x <= 0) {
                        return null;
                    }
                    int scaledWidth = bounding_x * 2;
                    // Keep the aspect ratio at twice the scaled width
                    d.setBounds(0, 0, scaledWidth, bounding_y * scaledWidth / bounding_x);
                    hashMapImages.put(url, d);

                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                }catch (IOException e) {
                    e.printStackTrace();
                }
         return d;
        }

        @Override
        protected void onPostExecute(Drawable valueReturned) {
             if(progressBar!=null  && progressBar.getVisibility()== View.VISIBLE){
             progressBar.setVisibility(View.GONE);
             }
             if (valueReturned == null) {
                 return;
             }

             // String concatenation uses the ellipsis's toString, so the tail arrives without its
             // color span. The text is reparsed with a fresh getter that now finds the cached
             // image.
             String formattedText = data + ELLIPSIS2;

        textView.setTag("flagged");
        Spanned sp = Html.fromHtml(formattedText,
    (EllipsizingTextView.this).getImageHTML(
    data,
    position,
    textView,progressBar),
    null);
        textView.setText(sp);
        }

    }
    


    /**
     * Each overload marks the view stale so that the next onDraw reruns resetText; this one leaves
     * MODULE as it was.
     */
    public void setImageGetter(Html.ImageGetter imageGetter, int position, String key) {
        imageTagUtils = imageGetter;
        isStale = true;
        this.position = position;
    }

    public void setImageGetter(Html.ImageGetter imageGetter, int position, String key,
            QuestionPart questionPart) {
        this.questionPart = questionPart;

        imageTagUtils = imageGetter;
        isStale = true;
        this.position = position;
        MODULE=REPORT;

    }

    public void setImageGetter(Html.ImageGetter imageGetter, int position, String key,
            McQuestion mcQuestion) {
        this.mcQuestion = mcQuestion;
        imageTagUtils = imageGetter;
        isStale = true;
        this.position = position;
        MODULE=TOPIC;
    }

    public void setImageGetter(Html.ImageGetter imageGetter, int position, SearchData
            searchData) {
        this.searchData = searchData;
        imageTagUtils = imageGetter;
        isStale = true;
        this.position = position;
        MODULE=SEARCH;
    }

    

    public static void setHashMap(HashMap<Integer, Spanned> hashMap) {
        hashMapElicpseText = hashMap;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only text supplied from outside is kept as the full text; non-Spanned text leaves
        // fullText unchanged.
        if (!programmaticChange && text instanceof Spanned) {
            fullText = (Spanned) text;
        }
        super.setText(text, type);
    }

    public static HashMap<Integer, Spanned> getHashMap() {
        return hashMapElicpseText;
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
    }

    public int getMaxLines2() {
        return maxLines;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Kept so createWorkingLayout measures with the same spacing the view draws with;
        // otherwise its line counts would differ from what is on screen.
        this.lineAdditionalVerticalPadding = add;
        this.lineSpacingMultiplier = mult;

        super.setLineSpacing(add, mult);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Ellipsize settings are not respected
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Platform ellipsizing is cleared first so only resetText's manual truncation applies.
        if (isStale) {
            super.setEllipsize(null);
            resetText();
        }
        super.onDraw(canvas);

    }

    /**
     * The width is the view width minus horizontal padding, with the view's own paint and spacing,
     * so getLineCount matches the drawn text.
     */
    private Layout createWorkingLayout(Spanned workingText) {
        return new StaticLayout(workingText, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineAdditionalVerticalPadding, false);
    }

    private Layout createWorkingLayout(String workingText) {
        return new StaticLayout(workingText, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineAdditionalVerticalPadding, false);
    }

    /**
     * Requires fullText to be set, since it is read without a null check.
     */
    private void resetText() {
        getImageHTML(fullText.toString(), position, this, null);
        int maxLines = getMaxLines2();
        Spanned workingText = fullText;
        Spanned finaltext = workingText;
        boolean ellipsized = false;
        if (maxLines != -1) {

            Layout layout = createWorkingLayout(workingText);
            int lineCount = layout.getLineCount();

            if (lineCount > maxLines) {

                // Example: with maxLines 2, a text of four lines whose second line ends at index
                // 80 is cut to 0..80, then to 0..70 (80-1-9) to make room for the tail.
                int lastCharIndex = layout.getLineEnd(maxLines - 1);
                workingText = (Spanned) fullText.subSequence(0, lastCharIndex);
                // The length check keeps the end index non-negative.
                if (workingText.toString().length() > 9) {
                    try {
                        workingText = (Spanned) workingText.subSequence(0, (workingText.length() - 1 - 9));
                    } catch (StringIndexOutOfBoundsException s) {
                        s.printStackTrace();
                    }
                }
                ellipsized = true;
                finaltext = (Spanned) TextUtils.concat(workingText, ELLIPSIS);
                setMovementMethod(LinkMovementMethod.getInstance());

                // Text containing "http" keeps the plain character cut and the first tail, without
                // word trimming.
                if (!workingText.toString().contains("http")) {
                    // Trim whole words until the text plus ellipsis fits in maxLines
                    while (createWorkingLayout((Spanned) TextUtils.concat(workingText, ELLIPSIS)).getLineCount() > maxLines) {
                        
                        int lastSpace=workingText.toString().lastIndexOf(' ');
                        // With no space left, trimming stops even if the text still overflows.
                        if(lastSpace== -1){
                            break;
                        }
                        workingText = (Spanned) workingText.subSequence(0,lastSpace );
                    }
 
                    finaltext = (Spanned) TextUtils.concat(workingText, ELLIPSIS2);

                }
            }
        }

        // Compares the trimmed text with what is shown now; when they match, the write is skipped
        // but the stale flag and listener checks below still run.
        if (!workingText.equals(getText())) {
            // Guards the super.setText calls below; the finally block clears it even if a write
            // throws.
            programmaticChange = true;
            try {

                if(this.position>=404 || this.position<=415)
                {
                    Html.toHtml(finaltext);
                }

                String str = Html.toHtml(finaltext);
                // HTML that holds an equation marker gets the tail appended if the plain text does
                // not already contain it, which also covers text that was never truncated.
                if (str.contains("[Equation]")) {
                    if (!(finaltext.toString().contains(ELLIPSIS2.toString()))) {
                        finaltext = (Spanned) TextUtils.concat(finaltext, ELLIPSIS2);
                    }
                }
                
                // Every branch stores finaltext under the current position in the shared map
                // before displaying it. TOPIC and SEARCH also record on their model object whether
                // the HTML contains "img".
                if(MODULE==REPORT)
                {
                    if (str.contains("img")) {

                        this.hashMapElicpseText.put(this.position, finaltext);
                        super.setText(finaltext);

                    } else {


                        this.hashMapElicpseText.put(this.position, finaltext);
                        super.setText(finaltext);
                    }
                }else if(MODULE==TOPIC){
                    
                    if (str.contains("img")) {
                        this.mcQuestion.setImageContained(true);

                        
                        this.hashMapElicpseText.put(this.position, finaltext);
                        super.setText(finaltext);

                    } else {

                        this.mcQuestion.setImageContained(false);


                        this.hashMapElicpseText.put(this.position, finaltext);
                        super.setText(finaltext);
                    }
                } else if (MODULE==SEARCH) {
                    if (str.contains("img")) {
                        this.searchData.setImageContained(true);


                        this.hashMapElicpseText.put(this.position, finaltext);
                        super.setText(finaltext);

                    } else {

                        this.searchData.setImageContained(false);
                        this.hashMapElicpseText.put(this.position, finaltext);
                        super.setText(finaltext);
                    }

                }
               
               

                isStale = false;

            } finally {
                programmaticChange = false;
            }

        }
        isStale = false;
        // Listeners hear only about transitions, so repeated redraws in the same state send
        // nothing.
        if (ellipsized != isEllipsized) {
            isEllipsized = ellipsized;
            for (EllipsizeListener listener : ellipsizeListeners) {
                listener.ellipsizeStateChanged(ellipsized);
            }
        }


    }
}
