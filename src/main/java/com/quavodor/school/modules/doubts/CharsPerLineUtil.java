/*
 * Returns a TextMetaResults with the widest line's character count and the number of
 * whitespace-only lines, read from the TextView's Layout. Before a layout exists it estimates the
 * count from the view's inner width instead, and noOfLineToIgnore is left untouched.
 */
package com.quavodor.school.modules.doubts;

import android.text.Layout;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Measures how many characters fit on one line of a laid-out TextView, and how many of its lines
 * are blank and so hold no text.
 */
public class CharsPerLineUtil {

    public static TextMetaResults getMaxCharsPerLine(TextView textView) {
        TextMetaResults results = new TextMetaResults();
        Layout layout = textView.getLayout();
        if (layout == null) {
            // Not laid out yet: estimate from the width and the width of an average character
            float charWidth = textView.getPaint().measureText("a");
            int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            // Example: an inner width of 300 px and an "a" 12 px wide gives 25. A zero character
            // width gives 0 instead of dividing by zero.
            results.maxCharsPerLine = charWidth > 0 ? (int) (width / charWidth) : 0;
            return results;
        }
        CharSequence text = layout.getText();
        for (int line = 0; line < layout.getLineCount(); line++) {
            int start = layout.getLineStart(line);
            int end = layout.getLineEnd(line);
            // A line's end offset includes its trailing newline, so a line showing 20 letters and
            // a newline counts 21.
            results.maxCharsPerLine = Math.max(results.maxCharsPerLine, end - start);
            // Lines made only of whitespace, such as an empty line between paragraphs, are counted
            // in noOfLineToIgnore.
            if (TextUtils.getTrimmedLength(text.subSequence(start, end)) == 0) {
                results.noOfLineToIgnore++;
            }
        }
        return results;
    }
}
