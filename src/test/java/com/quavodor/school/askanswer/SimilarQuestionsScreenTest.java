/*
 * Robolectric tests for asking and answering with images. They parse a similar-questions reply and
 * store it in the application before AnASimilarQuestionsActivity is built, since the screen reads
 * its list from there. They crop a photo on ImageEditActivitty and feed back a crop error. They
 * pick gallery images for an answer on AnAPostActivity. Results of started screens are returned
 * through the shadow activity's receiveResult, and the main looper is idled where the code under
 * test posts work.
 */
package com.quavodor.school.askanswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.askandanswer.controller.ImageEditActivitty;
import com.quavodor.school.modules.ana.activities.AnAPostActivity;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.doubts.controller.activities.AnASimilarQuestionsActivity;
import com.soundcloud.android.crop.Crop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Before a question is posted, the similar questions found for it are shown the way
 * AnAPostActivity shows them, and "Ask anyway" goes on with the question; the question's photo is edited
 * (cropped) on the screen that AnAPostActivity opens for it; an image picked from the gallery is
 * attached to an answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SimilarQuestionsScreenTest {

    @Test
    public void similarQuestionsAreListedAndAskAnywayGoesOn() throws Exception {
        // One similar question by user 7, with user 7's name in the users map.
        String found = "{\"questionList\":{\"12\":{\"id\":12,\"userId\":\"7\",\"html\":\"What is a cell?\"}},"
                + "\"allUserArr\":{\"7\":{\"id\":7,\"userFullName\":\"Asha Rao\"}}}";
        // The ask-question tag gives an AddAsnwerData whose init data holds the parsed list.
        AskandAnswerInitData initData = ((com.quavodor.school.modules.askandanswer.model.data.AddAsnwerData)
                new AskAnswerParser().parseApiResponse("url", found, "ASKANSWER_ASK_QUESTION_TAG")).getAskandAnswerInitData();
        // Must be set before the activity is built, because the screen reads the list from the
        // application.
        QuavodorApplication.getInstance().setAskandAnswerInitData(initData);

        Activity activity = Robolectric.buildActivity(AnASimilarQuestionsActivity.class,
                new Intent(QuavodorApplication.getInstance(), AnASimilarQuestionsActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcvSimilarQuestions);
        // The list needs a measure and layout pass before it creates view holders. Without it,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);

        // One question gives two items: the question at position 0 and the "Ask anyway" row at 1.
        assertEquals(2, list.getAdapter().getItemCount());
        TextView question = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvQuestion);
        assertEquals("What is a cell?", question.getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnAskAnyway).performClick();

        // "Ask anyway" closes the screen with RESULT_OK, so the asking screen goes on with the
        // question.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** A configuration change recreates the screen: the similar questions are still listed. */
    @Test
    public void similarQuestionsStayListedWhenTheScreenIsRecreated() throws Exception {
        String found = "{\"questionList\":{\"12\":{\"id\":12,\"userId\":\"7\",\"html\":\"What is a cell?\"}},"
                + "\"allUserArr\":{\"7\":{\"id\":7,\"userFullName\":\"Asha Rao\"}}}";
        QuavodorApplication.getInstance().setAskandAnswerInitData(((com.quavodor.school.modules.askandanswer.model.data.AddAsnwerData)
                new AskAnswerParser().parseApiResponse("url", found, "ASKANSWER_ASK_QUESTION_TAG")).getAskandAnswerInitData());
        ActivityController<AnASimilarQuestionsActivity> controller = Robolectric.buildActivity(AnASimilarQuestionsActivity.class,
                new Intent(QuavodorApplication.getInstance(), AnASimilarQuestionsActivity.class)).setup();

        // The recreated instance is read through controller.get(), not the first activity.
        controller.recreate();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.rcvSimilarQuestions);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);

        assertEquals(2, list.getAdapter().getItemCount());
        TextView question = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvQuestion);
        assertEquals("What is a cell?", question.getText().toString());
    }

    /** The question's photo is cropped, and the crop screen answers with its error: the edit screen says why. */
    @Test
    public void aFailedCropOfTheQuestionsPhotoIsReported() throws Exception {
        // A real 40×30 PNG, so the edit screen can load it from its path.
        File photo = image(RuntimeEnvironment.getApplication(), "question.png");
        Activity edit = Robolectric.buildActivity(ImageEditActivitty.class,
                new Intent(QuavodorApplication.getInstance(), ImageEditActivitty.class).putExtra("imagePath", photo.getPath())).setup().get();
        // Runs work the edit screen posted on start before the crop button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.ivCrop).performClick();

        // The crop screen was started for a result; that intent is used to deliver the reply.
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        // the crop screen's result on a failure: its error under "error"
        shadowOf(edit).receiveResult(crop, Crop.RESULT_ERROR, new Intent().putExtra("error", new RuntimeException("Error reading image")));
        // Lets the result handling post its toast.
        shadowOf(Looper.getMainLooper()).idle();

        // The toast shows the message of the exception sent under "error".
        assertEquals("Error reading image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherGalleryImageReplacesTheAttachedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted so the gallery pick is not held back by a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Extras that open the post screen as an answer to question 12.
        Intent answer = new Intent(app, AnAPostActivity.class).putExtra("is_answer", true)
                .putExtra("questionId_addanswer", "12").putExtra("question_data", "What is a cell?");
        AnAPostActivity post = Robolectric.buildActivity(AnAPostActivity.class, answer).setup().get();

        // The first pick opens the edit screen for the picked image.
        pick(post, image(app, "first.png"));
        // the user leaves the edit screen with the back key: the picked image stays attached
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        File second = image(app, "second.png");
        pick(post, second);

        // the second image goes to the edit screen as the first did
        ShadowActivity.IntentForResult edit = shadowOf(post).getNextStartedActivityForResult();
        assertNotNull("the edit screen for the second image", edit);
        assertEquals(second.getPath(), edit.intent.getStringExtra("imagePath"));
    }

    /** The user picks the image in the gallery. */
    private static void pick(AnAPostActivity post, File image) {
        // Starts the gallery for a result, then returns the file's URI as the picked image.
        post.loadImageGallery();
        Intent gallery = shadowOf(post).getNextStartedActivityForResult().intent;
        shadowOf(post).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    private static File image(Application app, String name) throws Exception {
        // Stored in the app's cache directory. Distinct names keep the two picked images at
        // distinct paths.
        File file = new File(app.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
