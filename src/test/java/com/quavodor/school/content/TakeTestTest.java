package com.quavodor.school.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.data.QuestionGroupData;
import com.quavodor.school.data.QuestionPartData;
import com.quavodor.school.data.TestQuestions;
import com.quavodor.school.modules.content.model.manager.TestManager;
import com.quavodor.school.modules.content.model.parser.TestParser;
import com.quavodor.standin.StandInServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Job 13: while a test is taken, TestQuestionActivity saves each answer through TestManager; the
 * stand-in server gets the answer and the screen gets the saved question back.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
// A sandbox of its own, so the app's classes load afresh and read the server address set below.
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.content"})
public class TakeTestTest implements OnAPIResponseListener {

    private final StandInServer server = new StandInServer();
    private final List<Map<String, String>> saved = new ArrayList<>();
    private AppData answer;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void answerIsSavedAndTheQuestionComesBack() throws Exception {
        server.on("POST", "/contentapi/v1/tests", call -> {
            saved.add(call.params);
            return new JSONObject().put("status", 1).put("message", "Success").toString();
        });
        String address = server.start();
        File prefs = new File(RuntimeEnvironment.getTempDirectory()
                .createIfNotExists("com.quavodor.school-dataDir").toFile(), "shared_prefs");
        prefs.mkdirs();
        Files.write(new File(prefs, "domain_name_config_prefs_name.xml").toPath(), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n"
                + "<map><string name=\"domain_name_config_prefs_key\">" + address + "</string></map>\n").getBytes(StandardCharsets.UTF_8));
        RuntimeEnvironment.getApplication();

        QuestionPartData part = new QuestionPartData();
        part.setTestQuestionId("11");
        part.setChoosen_option("2");
        QuestionGroupData group = new QuestionGroupData();
        group.setPartdata(new ArrayList<>(Collections.singletonList(part)));
        TestQuestions question = new TestQuestions();
        question.setTestId(9);
        question.setTestUserId(77);
        question.setTestExpirationId(0);
        question.setGroupdata(new ArrayList<>(Collections.singletonList(group)));
        List<TestQuestions> questions = new ArrayList<>(Collections.singletonList(question));

        new TestManager(new TestParser(), this).saveTest(questions, 0, 1, 12, 300, "save_test_tag");
        for (int i = 0; i < 200 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(1, saved.size());
        assertEquals("{\"11\":\"2\"}", saved.get(0).get("questionResponse"));
        assertEquals("77", saved.get(0).get("testUserId"));
        assertEquals("300", saved.get(0).get("timeLeft"));
        assertTrue(answer.getData() == question);
        assertEquals("0", question.getSkipped());
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        answer = appData;
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        throw new AssertionError(e);
    }

    @Override
    public void onInternalServerError(String url, String requestTag) {
        throw new AssertionError("server error for " + url);
    }
}
