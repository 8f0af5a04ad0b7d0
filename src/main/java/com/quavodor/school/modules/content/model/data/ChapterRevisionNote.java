/*
 * Revision note content whose HTML fragment is wrapped into a full page for display. The page
 * carries script hooks that pass video and image taps to an object named Android, and the result
 * is run through CommonUtils.manipulateHtml for revision notes.
 */
package com.quavodor.school.modules.content.model.data;

import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.common.MLog;
import com.quavodor.school.utils.CommonUtils;

public class ChapterRevisionNote extends QuavodorContent {

	private static final long serialVersionUID = 8111722143462935172L;

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	private String revisionNotesHtml;

	public String getRevisionNotesHtml() {
		return revisionNotesHtml;
	}

	public void setRevisionNotesHtml(String revisionNotesHtml) {
		this.revisionNotesHtml = revisionNotesHtml;
	}

	public String getHashedRevNoteHtml() {
		if (revisionNotesHtml != null) {
			StringBuilder htmlBuilder = new StringBuilder();
			String openHTMLContent = "<html><head><title>Lesson</title><meta name='viewport' content='width=device-width'/></head><body>";
			// Large passes only extension, id and vidSrc on, in that order, and ignores its other
			// arguments.
			String closeHTMLContent = "</body><script type='text/javascript'> function Large(obj, extension, height, width, vidSrc, path,id){  Android.showVideo(extension,id,vidSrc);  } function imageClick(src){  Android.imagePath(src);  }</script></html>";
			htmlBuilder.append(openHTMLContent);
			htmlBuilder.append(revisionNotesHtml);
			htmlBuilder.append(closeHTMLContent);
            String html = CommonUtils.manipulateHtml(htmlBuilder.toString(), CommonConstants.CONTENT_TYPE.REVISION_NOTES);
            // Logs the wrapped page from before manipulateHtml, not the html that is returned.
            MLog.e("DEBUG123-", "after refactoring"+htmlBuilder.toString());
			return html;
		} else {
			// A null fragment gives an empty string, not an empty page.
			return "";
		}
	}
}
