/*
 * Robolectric tests exercise two pieces directly, the lesson progress DAO and the chapter archive
 * extractor, with no screens involved. The DAO case writes three updates through a helper that
 * fixes every id except lesson and status, then reads one status and two chapter lists back. The
 * extractor cases build small zip files in a JUnit temporary folder, which is deleted after each
 * test, and check what lands in the target folder and what must not land outside it.
 */
package com.quavodor.school.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.quavodor.school.application.downloader.data.UnzipFilesUtils;
import com.quavodor.school.data.LessonProgressDataNew;
import com.quavodor.school.db.LessonProgressDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A downloaded chapter archive is unpacked into the chapter folder, and lesson progress
 * is saved once per lesson and updated in place.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonProgressTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The helper builds a row in chapter 300 of subject 3 and textbook 30, so rows differ only by
     * lesson and status and the reads below can use those fixed ids.
     */
    private static LessonProgressDataNew lesson(int lessonId, int status) {
        LessonProgressDataNew data = new LessonProgressDataNew();
        data.setSubjectId(3);
        data.setTextbookId(30);
        data.setChapterId(300);
        data.setLessonId(lessonId);
        data.setStatus(status);
        return data;
    }

    @Test
    public void lessonProgressIsSavedAndUpdatedInPlace() {
        LessonProgressDao dao = new LessonProgressDao();

        dao.update(lesson(7, 0));
        // A second update for lesson 7 is expected to change its status from 0 to 1 rather than
        // add a row.
        dao.update(lesson(7, 1));
        dao.update(lesson(8, 0));

        // The arguments here go chapter, subject, textbook, lesson, which reverses the order in
        // which the helper sets the first three.
        assertEquals(1, dao.getLessonStatus(300, 3, 30, 7));
        // Read with a last argument of 1 the chapter gives two rows, and with 0 it gives one row.
        assertEquals(2, dao.getLessonData(300, 3, 30, 1).size());
        assertEquals(1, dao.getLessonData(300, 3, 30, 0).size());
    }

    @Test
    public void chapterArchiveIsUnpackedButNothingEscapesTheFolder() throws Exception {
        File zip = folder.newFile("chapter.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("lesson1/index.html"));
            out.write("<p>lesson</p>".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
            // This entry name climbs one level with "../", so writing it as named would put
            // outside.txt next to the chapter folder.
            out.putNextEntry(new ZipEntry("../outside.txt"));
            out.write("x".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        File target = new File(folder.getRoot(), "chapter");
        // The lesson folder is created in advance, so the normal entry lands in a directory that
        // already exists.
        new File(target, "lesson1").mkdirs();

        UnzipFilesUtils.extractZipFiles(zip.getPath(), target.getPath());

        assertEquals("<p>lesson</p>", new String(Files.readAllBytes(new File(target, "lesson1/index.html").toPath()), StandardCharsets.UTF_8));
        // The climbing entry must leave nothing in the parent folder while the normal entry is
        // still unpacked.
        assertFalse(new File(folder.getRoot(), "outside.txt").exists());
        assertTrue(target.isDirectory());
    }

    @Test
    public void chapterArchiveThatCannotBeWrittenFailsTheExtraction() throws Exception {
        File zip = folder.newFile("chapter.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("lesson1/index.html"));
            out.write("<p>lesson</p>".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // the chapter folder holds a file where the archive's lesson folder goes
        File target = folder.newFolder("chapter");
        // A plain file named lesson1 sits where the entry needs a directory, so the entry cannot
        // be written.
        Files.write(new File(target, "lesson1").toPath(), "old".getBytes(StandardCharsets.UTF_8));

        // The failure must surface from extractZipFiles as an IOException.
        assertThrows(IOException.class, () -> UnzipFilesUtils.extractZipFiles(zip.getPath(), target.getPath()));
    }
}
