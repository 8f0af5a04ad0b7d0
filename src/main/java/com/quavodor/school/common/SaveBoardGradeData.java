/*
 * Stores the board list in memory first. It then serializes the list to a private app file,
 * overwriting any earlier copy.
 */
package com.quavodor.school.common;

import android.content.Context;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.account.model.data.Board;

import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Keeps the boards (with their grades) fetched from the server: as the application's current board
 * list, and in the private file "board_grade_data" for the next start.
 */
public class SaveBoardGradeData {

    public static final String BOARD_GRADE_FILE = "board_grade_data";
    private static final String TAG = "SaveBoardGradeData";

    public static void writeBoardGradeData(Context context, ArrayList<Board> boards) {
        // This is set before writing, so the in-memory list is updated even when the file write
        // fails.
        QuavodorApplication.getInstance().setCurrentBoardList(boards);
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(context.openFileOutput(BOARD_GRADE_FILE, Context.MODE_PRIVATE));
            try {
                // The boards and everything they reference must be Serializable. Otherwise
                // writeObject throws, and only the log records it.
                outputStream.writeObject(boards);
            } finally {
                // Closed in finally so the file is released even when writeObject throws.
                outputStream.close();
            }
        } catch (Exception e) {
            MLog.e(TAG, "boards not saved: " + e.getMessage());
        }
    }
}
