/*
 * Maps numeric board and grade ids to Android color and drawable resource ids, so a screen can
 * tint or badge an item from its id alone. The three maps are filled by static initializers when
 * the class is first loaded, keyed by the constants in BOARD_ID and GRADE_ID. A lookup with an id
 * that has no entry, such as board 4, returns null from HashMap.get.
 */
package com.quavodor.school.modules.app_init_auth;

import com.quavodor.school.R;

import java.util.HashMap;

public class AuthConstant {

    /**
     * Equals 1 because GRADE_ID.I is 1, so GRADE_ID.DEFAULT (0) falls below this minimum.
     */
    public static final int  MINIMUM_SUPPORTED_GRADE = GRADE_ID.I;

    public static final String GRADE_MESSAGE = "App supports only grade I to XII";

    public static HashMap<Integer, Integer> boardColorMap = new HashMap<Integer, Integer>();

    public static HashMap<Integer, Integer> boardIconMap = new HashMap<Integer, Integer>();

    public static HashMap<Integer, Integer> gradeColorMap = new HashMap<Integer, Integer>();

    static {
        // Only the eight BOARD_ID constants are put here, DEFAULT included.
        boardColorMap.put(BOARD_ID.DEFAULT, R.color.defaultBoard);
        boardColorMap.put(BOARD_ID.CBSE, R.color.cbse);
        boardColorMap.put(BOARD_ID.ICSE, R.color.icse);
        boardColorMap.put(BOARD_ID.MAHARASHTRA, R.color.maharashtra);
        boardColorMap.put(BOARD_ID.GUJARAT, R.color.gujarat);
        boardColorMap.put(BOARD_ID.KARNATAKA, R.color.karnataka);
        boardColorMap.put(BOARD_ID.KERALA, R.color.kerala);
        boardColorMap.put(BOARD_ID.TAMILNADU, R.color.tamilnadu);
    }

    static {
        // DEFAULT reuses the CBSE drawable, so an unset board shows the CBSE icon.
        boardIconMap.put(BOARD_ID.DEFAULT, R.drawable.cbse);
        boardIconMap.put(BOARD_ID.CBSE, R.drawable.cbse);
        boardIconMap.put(BOARD_ID.ICSE, R.drawable.icse);
        boardIconMap.put(BOARD_ID.MAHARASHTRA, R.drawable.maharashtra);
        boardIconMap.put(BOARD_ID.GUJARAT, R.drawable.gujarat);
        boardIconMap.put(BOARD_ID.KARNATAKA, R.drawable.karnataka);
        boardIconMap.put(BOARD_ID.KERALA, R.drawable.kerala);
        boardIconMap.put(BOARD_ID.TAMILNADU, R.drawable.tamilnadu);
    }

    static {
        gradeColorMap.put(GRADE_ID.DEFAULT, R.color.defaultGrade);
        gradeColorMap.put(GRADE_ID.I, R.color.grade_i);
        gradeColorMap.put(GRADE_ID.II, R.color.grade_ii);
        gradeColorMap.put(GRADE_ID.III, R.color.grade_iii);
        gradeColorMap.put(GRADE_ID.IV, R.color.grade_iv);
        gradeColorMap.put(GRADE_ID.V, R.color.grade_v);
        gradeColorMap.put(GRADE_ID.VI, R.color.grade_vi);
        gradeColorMap.put(GRADE_ID.VII, R.color.grade_vii);
        gradeColorMap.put(GRADE_ID.VIII, R.color.grade_viii);
        gradeColorMap.put(GRADE_ID.IX, R.color.grade_ix);
        gradeColorMap.put(GRADE_ID.X, R.color.grade_x);
        gradeColorMap.put(GRADE_ID.XI_SCIENCE, R.color.grade_xi_science);
        gradeColorMap.put(GRADE_ID.XI_COMMERCE, R.color.grade_xi_commerce);
        gradeColorMap.put(GRADE_ID.XI_HUMANITIES, R.color.grade_xi_humanities);
        gradeColorMap.put(GRADE_ID.XII_SCIENCE, R.color.grade_xii_science);
        gradeColorMap.put(GRADE_ID.XII_COMMERCE, R.color.grade_xii_commerce);
        gradeColorMap.put(GRADE_ID.XII_HUMANITIES, R.color.grade_xii_humanities);
    }

    /**
     * Board ids are sparse: after 3 they jump to 7, 9, 10 and 13, so an id in a gap has no color
     * or icon entry.
     */
    public interface BOARD_ID {

        int DEFAULT = 0;
        int CBSE = 1;
        int ICSE = 2;
        int MAHARASHTRA = 3;
        int GUJARAT = 7;
        int KARNATAKA = 9;
        int KERALA = 10;
        int TAMILNADU = 13;
    }

    /**
     * Holds DEFAULT (0) plus sixteen grade ids from 1 to 16, and each has its own entry in
     * gradeColorMap.
     */
    public interface GRADE_ID {

        int DEFAULT = 0;
        int I = 1;
        int II = 2;
        int III = 3;
        int IV = 4;
        int V = 5;
        int VI = 6;
        int VII = 7;
        int VIII = 8;
        int IX = 9;
        int X = 10;
        /**
         * Ids do not follow grade order: XII_SCIENCE is 12, while XI_COMMERCE is 13 and
         * XI_HUMANITIES is 14, so sorting by id interleaves the grade XI and XII streams.
         */
        int XI_SCIENCE = 11;
        int XI_COMMERCE = 13;
        int XI_HUMANITIES = 14;
        int XII_SCIENCE = 12;
        int XII_COMMERCE = 15;
        int XII_HUMANITIES = 16;
    }
}
