/*
 * Defines subject name strings and numeric subject IDs, and builds lookup tables that turn either
 * one into display assets: drawable icons, color resources, display names, two-stop gradient hex
 * strings and relative animation JSON paths. All tables are public static HashMaps that the static
 * initializer fills once, when the class is first loaded, so callers read them directly with get.
 * String-keyed tables need the exact text of a name constant, and ID-keyed tables need one of the
 * int constants. The tables do not share one key set, so a key found in one table may be missing
 * from another, and get then returns null.
 */
package com.quavodor.school.common;

import com.quavodor.school.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static constants and static tables; it has no instance state.
 */
public class SubjectDesignConstants {
    /**
     * Name strings are the keys of SUBJECT_LINE_MAP and SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP and
     * the values of SUBJECT_NAME_MAP; HashMap lookup is exact and case-sensitive, so "math" or
     * "Maths" does not match MATH.
     */
    public static final String MATH = "Math";
    public static final String SCIENCE = "Science";
    public static final String ENGLISH = "English";
    public static final String SOCIAL_SCIENCE = "Social Science";
    public static final String HINDI = "Hindi";
    public static final String SANSKRIT = "Sanskrit";
    public static final String PROF_TEST = "Proficiency Test";
    public static final String VEDIC_MATH = "Vedic Math";
    public static final String PSA_TESTS = "PSA Tests";
    public static final String OLYMPIAD = "Olympiad";
    public static final String NTSE = "NTSE";
    public static final String PHYSICS = "Physics";
    public static final String CHEMISTRY = "Chemistry";
    public static final String BIOLOGY = "Biology";
    public static final String BOTANY = "Botany";
    public static final String ZOOLOGY = "Zoology";
    public static final String ACCOUNTANCY = "Accountancy";
    public static final String GK = "GK";
    /**
     * The stored text is the short form, so a lookup with "Political Science" misses in both
     * String-keyed tables and only "Pol Science" finds an entry.
     */
    public static final String POLITICAL_SCIENCE = "Pol Science";
    public static final String BUSINESS_STUDIES = "Business Studies";
    public static final String EVS = "EVS";
    public static final String HOTEL_MANAGEMENT = "Hotel Management";
    public static final String BBA = "BBA";
    public static final String ECONOMICS = "Economics";
    public static final String SOCIOLOGY = "Sociology";
    public static final String CPT = "CPT";
    public static final String PSYCHOLOGY = "Psychology";
    public static final String HISTORY = "History";
    /**
     * Lower-case key for the fallback entries of the String-keyed tables; "Default" would not
     * match it.
     */
    public static final String DEFAULT = "default";
    /**
     * The IDs are not contiguous (1 to 9, then 11 onward with gaps up to 48, and 10 unused), so
     * they key HashMaps rather than index arrays; every value must stay unique, because two
     * subjects sharing an ID would overwrite each other in every ID-keyed table.
     */
    public static final int DEFAULT_ID = 0;
    public static final int HINDI_ID = 3;
    public static final int MATH_ID = 1;
    public static final int SCIENCE_ID = 2;
    public static final int PHYSICS_ID = 4;
    public static final int CHEMISTRY_ID = 5;
    public static final int BIOLOGY_ID = 6;
    public static final int ENGLISH_ID = 7;
    public static final int SOCIAL_SCIENCE_ID = 8;
    public static final int OLYMPIAD_ID = 9;
    public static final int PROF_TEST_ID = 15;
    public static final int SANSKRIT_ID = 11;
    public static final int NTSE_ID = 28;
    public static final int BOTANY_ID = 12;
    public static final int ZOOLOGY_ID = 13;
    public static final int ACCOUNTANCY_ID = 17;
    public static final int GK_ID = 20;
    public static final int POLITICAL_SCIENCE_ID = 27;
    public static final int BUSINESS_STUDIES_ID = 18;
    public static final int EVS_ID = 14;
    public static final int BBA_ID = 21;
    public static final int VEDIC_MATH_ID = 29;
    public static final int PSA_TESTS_ID = 33;
    public static final int HOTEL_MANAGEMENT_ID = 31;
    public static final int ECONOMICS_ID = 16;
    public static final int CPT_ID = 25;
    public static final int PSYCHOLOGY_ID = 23;
    public static final int HISTORY_ID = 40;
    /**
     * No name constant pairs with FRENCH_ID, so French shows up only in the ID-keyed icon table
     * and the animation table.
     */
    public static final int FRENCH_ID = 48;
    public static final int SOCIOLOGY_ID = 22;
    /**
     * Maps every name constant plus DEFAULT to an R.color resource ID; the value is a resource
     * reference rather than a color, so it must be resolved through Android resources before it is
     * drawn.
     */
    public static final Map<String, Integer> SUBJECT_LINE_MAP = new HashMap<>();

    /**
     * Covers every name constant plus DEFAULT, and pairs each name with the same drawable that
     * SUBJECT_ID_IMAGE_MAP gives that subject's ID, so a change to one subject's icon has to be
     * made in both tables to keep the name and ID paths in step.
     */
    public static final Map<String, Integer> SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP = new HashMap<>();
    /**
     * The only ID-keyed table that covers every ID constant, FRENCH_ID and DEFAULT_ID included.
     */
    public static final Map<Integer, Integer> SUBJECT_ID_IMAGE_MAP = new HashMap<>();

    /**
     * Covers every ID except FRENCH_ID; get(FRENCH_ID) returns null, and assigning that null to an
     * int throws NullPointerException on unboxing.
     */
    public static final Map<Integer, Integer> SUBJECT_ID_COLOR_MAP = new HashMap<>();
    /**
     * Missing PROF_TEST_ID, PSA_TESTS_ID, NTSE_ID and FRENCH_ID; for example get(28) returns null
     * here, while SUBJECT_ID_IMAGE_MAP.get(28) still gives the NTSE icon.
     */
    public static final Map<Integer, String> SUBJECT_NAME_MAP = new HashMap<>();
    /**
     * Gradient start colors as "#RRGGBB" strings; only DEFAULT_ID, MATH_ID, SCIENCE_ID, HINDI_ID,
     * PHYSICS_ID, CHEMISTRY_ID and BIOLOGY_ID have entries, and any other ID returns null.
     */
    public static final Map<Integer, String> SUBJECT_ID_GRADIENT_1 = new HashMap<>();
    /**
     * Gradient end colors, keyed by exactly the same seven IDs as SUBJECT_ID_GRADIENT_1, so each
     * start has a matching end.
     */
    public static final Map<Integer, String> SUBJECT_ID_GRADIENT_2 = new HashMap<>();
    /**
     * Relative animation asset paths; DEFAULT_ID, SOCIOLOGY_ID and HISTORY_ID have no entry, so
     * there is no fallback animation and those lookups return null.
     */
    public static final Map<Integer, String> SUBJECTS_ANIM_JSON = new HashMap<>();

    static {
        // These puts rely on the map fields above already being created; static initializers run
        // in text order, so the declarations must stay above this block.
        SUBJECT_ID_IMAGE_MAP.put(MATH_ID, R.drawable.ic_math_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(SCIENCE_ID, R.drawable.ic_science_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(ENGLISH_ID, R.drawable.ic_english_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(SOCIAL_SCIENCE_ID, R.drawable.ic_social_science_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(HINDI_ID, R.drawable.ic_hindi_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(SANSKRIT_ID, R.drawable.ic_sanskrit_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(PROF_TEST_ID, R.drawable.ic_proficiency_test_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(VEDIC_MATH_ID, R.drawable.ic_vedic_maths_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(PSA_TESTS_ID, R.drawable.ic_psa_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(OLYMPIAD_ID, R.drawable.ic_olympiad_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(NTSE_ID, R.drawable.ic_ntse_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(PHYSICS_ID, R.drawable.ic_physics_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(CHEMISTRY_ID, R.drawable.ic_chemistry_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(BIOLOGY_ID, R.drawable.ic_biology_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(BOTANY_ID, R.drawable.ic_botany_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(ZOOLOGY_ID, R.drawable.ic_zoology_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(ACCOUNTANCY_ID, R.drawable.ic_accountancy_icon);
        SUBJECT_ID_IMAGE_MAP.put(GK_ID, R.drawable.ic_gk_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(POLITICAL_SCIENCE_ID, R.drawable.ic_political_science_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(BUSINESS_STUDIES_ID, R.drawable.ic_business_studies_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(EVS_ID, R.drawable.ic_evs_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(HOTEL_MANAGEMENT_ID, R.drawable.ic_hotel_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(BBA_ID, R.drawable.ic_bba_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(ECONOMICS_ID, R.drawable.ic_economics_subj_icon);
        // Sociology and French use drawables without the _subj_icon suffix; each R.drawable field
        // must exist in the generated R class or the build fails.
        SUBJECT_ID_IMAGE_MAP.put(SOCIOLOGY_ID, R.drawable.ic_sociology);
        SUBJECT_ID_IMAGE_MAP.put(CPT_ID, R.drawable.ic_cpt_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(PSYCHOLOGY_ID, R.drawable.ic_psychology_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(HISTORY_ID, R.drawable.ic_history_subj_icon);
        SUBJECT_ID_IMAGE_MAP.put(FRENCH_ID, R.drawable.ic_french);
        // DEFAULT_ID gives the fallback icon; an undeclared ID such as 10 finds no entry, so a
        // caller wanting the fallback has to look up 0 itself.
        SUBJECT_ID_IMAGE_MAP.put(DEFAULT_ID, R.drawable.ic_default_white);

        // A free-text keyword gets an icon only when it equals a name constant exactly; anything
        // else returns null, and the DEFAULT entry is available for an explicit fallback lookup.
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(MATH, R.drawable.ic_math_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(SCIENCE, R.drawable.ic_science_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(ENGLISH, R.drawable.ic_english_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(SOCIAL_SCIENCE, R.drawable.ic_social_science_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(HINDI, R.drawable.ic_hindi_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(SANSKRIT, R.drawable.ic_sanskrit_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(PROF_TEST, R.drawable.ic_proficiency_test_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(VEDIC_MATH, R.drawable.ic_vedic_maths_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(PSA_TESTS, R.drawable.ic_psa_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(OLYMPIAD, R.drawable.ic_olympiad_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(NTSE, R.drawable.ic_ntse_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(PHYSICS, R.drawable.ic_physics_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(CHEMISTRY, R.drawable.ic_chemistry_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(BIOLOGY, R.drawable.ic_biology_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(BOTANY, R.drawable.ic_botany_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(ZOOLOGY, R.drawable.ic_zoology_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(GK, R.drawable.ic_gk_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(ACCOUNTANCY, R.drawable.ic_accountancy_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(POLITICAL_SCIENCE, R.drawable.ic_political_science_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(BUSINESS_STUDIES, R.drawable.ic_business_studies_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(EVS, R.drawable.ic_evs_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(BBA, R.drawable.ic_bba_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(HOTEL_MANAGEMENT, R.drawable.ic_hotel_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(ECONOMICS, R.drawable.ic_economics_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(SOCIOLOGY, R.drawable.ic_sociology);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(CPT, R.drawable.ic_cpt_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(PSYCHOLOGY, R.drawable.ic_psychology_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(HISTORY, R.drawable.ic_history_subj_icon);
        SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.put(DEFAULT, R.drawable.ic_default_white);

        // Pairs each name with the same color resource that SUBJECT_ID_COLOR_MAP gives its ID, so
        // MATH and MATH_ID both resolve to R.color.math.
        SUBJECT_LINE_MAP.put(MATH,R.color.math);
        SUBJECT_LINE_MAP.put(SCIENCE,R.color.science);
        SUBJECT_LINE_MAP.put(ENGLISH, R.color.english);
        SUBJECT_LINE_MAP.put(SOCIAL_SCIENCE, R.color.social_science);
        SUBJECT_LINE_MAP.put(HINDI,R.color.hindi);
        SUBJECT_LINE_MAP.put(SANSKRIT,R.color.sanskrit);
        SUBJECT_LINE_MAP.put(PROF_TEST,R.color.proficiency_test);
        SUBJECT_LINE_MAP.put(VEDIC_MATH,R.color.vedic_math);
        SUBJECT_LINE_MAP.put(PSA_TESTS,R.color.psa_tests);
        SUBJECT_LINE_MAP.put(OLYMPIAD,R.color.olympiad);
        SUBJECT_LINE_MAP.put(NTSE,R.color.ntse);
        SUBJECT_LINE_MAP.put(PHYSICS,R.color.physics);
        SUBJECT_LINE_MAP.put(CHEMISTRY,R.color.chemistry);
        SUBJECT_LINE_MAP.put(BIOLOGY,R.color.biology);
        SUBJECT_LINE_MAP.put(BOTANY,R.color.botany);
        SUBJECT_LINE_MAP.put(ZOOLOGY,R.color.zoology);
        SUBJECT_LINE_MAP.put(GK, R.color.gk);
        SUBJECT_LINE_MAP.put(ACCOUNTANCY,R.color.accountancy);
        SUBJECT_LINE_MAP.put(POLITICAL_SCIENCE,R.color.political_science);
        SUBJECT_LINE_MAP.put(BUSINESS_STUDIES,R.color.business_studies);
        SUBJECT_LINE_MAP.put(EVS,R.color.evs);
        SUBJECT_LINE_MAP.put(BBA, R.color.bba);
        SUBJECT_LINE_MAP.put(HOTEL_MANAGEMENT,R.color.hotel_management);
        SUBJECT_LINE_MAP.put(ECONOMICS,R.color.economics);
        SUBJECT_LINE_MAP.put(SOCIOLOGY,R.color.sociology);
        SUBJECT_LINE_MAP.put(CPT,R.color.cpt);
        SUBJECT_LINE_MAP.put(PSYCHOLOGY, R.color.psychology);
        SUBJECT_LINE_MAP.put(DEFAULT, R.color.default_line);
        SUBJECT_LINE_MAP.put(HISTORY, R.color.history);
        // Overrides the earlier default entry, so the default line color is the science color
        SUBJECT_LINE_MAP.put(DEFAULT, R.color.science);

        // Built in the same order as SUBJECT_LINE_MAP, and with the same default override, so the
        // name path and the ID path give one color per subject.
        SUBJECT_ID_COLOR_MAP.put(MATH_ID, R.color.math);
        SUBJECT_ID_COLOR_MAP.put(SCIENCE_ID, R.color.science);
        SUBJECT_ID_COLOR_MAP.put(ENGLISH_ID, R.color.english);
        SUBJECT_ID_COLOR_MAP.put(SOCIAL_SCIENCE_ID, R.color.social_science);
        SUBJECT_ID_COLOR_MAP.put(HINDI_ID, R.color.hindi);
        SUBJECT_ID_COLOR_MAP.put(SANSKRIT_ID, R.color.sanskrit);
        SUBJECT_ID_COLOR_MAP.put(PROF_TEST_ID, R.color.proficiency_test);
        SUBJECT_ID_COLOR_MAP.put(VEDIC_MATH_ID, R.color.vedic_math);
        SUBJECT_ID_COLOR_MAP.put(PSA_TESTS_ID, R.color.psa_tests);
        SUBJECT_ID_COLOR_MAP.put(OLYMPIAD_ID, R.color.olympiad);
        SUBJECT_ID_COLOR_MAP.put(NTSE_ID, R.color.ntse);
        SUBJECT_ID_COLOR_MAP.put(PHYSICS_ID, R.color.physics);
        SUBJECT_ID_COLOR_MAP.put(CHEMISTRY_ID, R.color.chemistry);
        SUBJECT_ID_COLOR_MAP.put(BIOLOGY_ID, R.color.biology);
        SUBJECT_ID_COLOR_MAP.put(BOTANY_ID, R.color.botany);
        SUBJECT_ID_COLOR_MAP.put(ZOOLOGY_ID, R.color.zoology);
        SUBJECT_ID_COLOR_MAP.put(GK_ID, R.color.gk);
        SUBJECT_ID_COLOR_MAP.put(ACCOUNTANCY_ID, R.color.accountancy);
        SUBJECT_ID_COLOR_MAP.put(POLITICAL_SCIENCE_ID, R.color.political_science);
        SUBJECT_ID_COLOR_MAP.put(BUSINESS_STUDIES_ID, R.color.business_studies);
        SUBJECT_ID_COLOR_MAP.put(EVS_ID, R.color.evs);
        SUBJECT_ID_COLOR_MAP.put(BBA_ID, R.color.bba);
        SUBJECT_ID_COLOR_MAP.put(HOTEL_MANAGEMENT_ID, R.color.hotel_management);
        SUBJECT_ID_COLOR_MAP.put(ECONOMICS_ID, R.color.economics);
        SUBJECT_ID_COLOR_MAP.put(SOCIOLOGY_ID, R.color.sociology);
        SUBJECT_ID_COLOR_MAP.put(CPT_ID, R.color.cpt);
        SUBJECT_ID_COLOR_MAP.put(PSYCHOLOGY_ID, R.color.psychology);
        SUBJECT_ID_COLOR_MAP.put(DEFAULT_ID, R.color.default_line);
        SUBJECT_ID_COLOR_MAP.put(HISTORY_ID, R.color.history);
        // Overrides the earlier default entry, so the default color is the science color
        SUBJECT_ID_COLOR_MAP.put(DEFAULT_ID, R.color.science);

        // Values reuse the name constants, so a name from here keys the String tables directly: 27
        // gives "Pol Science", which then finds R.color.political_science in SUBJECT_LINE_MAP.
        SUBJECT_NAME_MAP.put(MATH_ID, MATH);
        SUBJECT_NAME_MAP.put(SCIENCE_ID, SCIENCE);
        SUBJECT_NAME_MAP.put(ENGLISH_ID, ENGLISH);
        SUBJECT_NAME_MAP.put(SOCIAL_SCIENCE_ID, SOCIAL_SCIENCE);
        SUBJECT_NAME_MAP.put(HINDI_ID, HINDI);
        SUBJECT_NAME_MAP.put(SANSKRIT_ID, SANSKRIT);
        SUBJECT_NAME_MAP.put(VEDIC_MATH_ID, VEDIC_MATH);
        SUBJECT_NAME_MAP.put(OLYMPIAD_ID, OLYMPIAD);
        SUBJECT_NAME_MAP.put(PHYSICS_ID, PHYSICS);
        SUBJECT_NAME_MAP.put(CHEMISTRY_ID, CHEMISTRY);
        SUBJECT_NAME_MAP.put(BIOLOGY_ID, BIOLOGY);
        SUBJECT_NAME_MAP.put(BOTANY_ID, BOTANY);
        SUBJECT_NAME_MAP.put(ZOOLOGY_ID, ZOOLOGY);
        SUBJECT_NAME_MAP.put(ACCOUNTANCY_ID, ACCOUNTANCY);
        SUBJECT_NAME_MAP.put(GK_ID, GK);
        SUBJECT_NAME_MAP.put(POLITICAL_SCIENCE_ID, POLITICAL_SCIENCE);
        SUBJECT_NAME_MAP.put(BUSINESS_STUDIES_ID, BUSINESS_STUDIES);
        SUBJECT_NAME_MAP.put(EVS_ID, EVS);
        SUBJECT_NAME_MAP.put(HOTEL_MANAGEMENT_ID, HOTEL_MANAGEMENT);
        SUBJECT_NAME_MAP.put(BBA_ID, BBA);
        SUBJECT_NAME_MAP.put(ECONOMICS_ID, ECONOMICS);
        SUBJECT_NAME_MAP.put(SOCIOLOGY_ID, SOCIOLOGY);
        SUBJECT_NAME_MAP.put(CPT_ID, CPT);
        SUBJECT_NAME_MAP.put(PSYCHOLOGY_ID, PSYCHOLOGY);
        SUBJECT_NAME_MAP.put(HISTORY_ID, HISTORY);
        // DEFAULT_ID maps to an empty name rather than to DEFAULT, so passing the name for ID 0
        // into a String-keyed table finds no entry instead of the default asset.
        SUBJECT_NAME_MAP.put(DEFAULT_ID, "");


        // The literal 0 is the same key as DEFAULT_ID, so this entry is the default gradient
        // start.
        SUBJECT_ID_GRADIENT_1.put(0, "#03A9FF");
        SUBJECT_ID_GRADIENT_1.put(MATH_ID, "#FF7070");
        SUBJECT_ID_GRADIENT_1.put(SCIENCE_ID, "#FF9000");
        SUBJECT_ID_GRADIENT_1.put(HINDI_ID, "#10C173");
        SUBJECT_ID_GRADIENT_1.put(PHYSICS_ID, "#7969ED");
        SUBJECT_ID_GRADIENT_1.put(CHEMISTRY_ID, "#EC6A8C");
        SUBJECT_ID_GRADIENT_1.put(BIOLOGY_ID, "#B35934");

        // Each entry is the end color for the same ID in SUBJECT_ID_GRADIENT_1; adding a subject
        // to only one of the two tables leaves half a gradient, because get on the other table
        // returns null.
        SUBJECT_ID_GRADIENT_2.put(0, "#26EDFF");
        SUBJECT_ID_GRADIENT_2.put(MATH_ID, "#FFABA8");
        SUBJECT_ID_GRADIENT_2.put(SCIENCE_ID, "#FFDD00");
        SUBJECT_ID_GRADIENT_2.put(HINDI_ID, "#1EFFC3");
        SUBJECT_ID_GRADIENT_2.put(PHYSICS_ID, "#D490FF");
        SUBJECT_ID_GRADIENT_2.put(CHEMISTRY_ID, "#FEAA7C");
        SUBJECT_ID_GRADIENT_2.put(BIOLOGY_ID, "#FEBF62");

        // The paths are plain strings, so the compiler does not check them; a wrong path shows up
        // only at run time, when the asset is opened.
        SUBJECTS_ANIM_JSON.put(MATH_ID, "lottie/subjects_anim_Json/math.json");
        SUBJECTS_ANIM_JSON.put(SCIENCE_ID, "lottie/subjects_anim_Json/science1.json");
        SUBJECTS_ANIM_JSON.put(ENGLISH_ID, "lottie/subjects_anim_Json/english.json");
        SUBJECTS_ANIM_JSON.put(SOCIAL_SCIENCE_ID, "lottie/subjects_anim_Json/social-science.json");
        SUBJECTS_ANIM_JSON.put(HINDI_ID, "lottie/subjects_anim_Json/hindi.json");
        SUBJECTS_ANIM_JSON.put(SANSKRIT_ID, "lottie/subjects_anim_Json/sanskrit.json");
        SUBJECTS_ANIM_JSON.put(PROF_TEST_ID, "lottie/subjects_anim_Json/proficiency_test.json");
        // The file names do not always follow the subject names, such as vadic_math, olympic and
        // science1, so each string has to be copied exactly as the asset file is named.
        SUBJECTS_ANIM_JSON.put(VEDIC_MATH_ID, "lottie/subjects_anim_Json/vadic_math.json");
        SUBJECTS_ANIM_JSON.put(PSA_TESTS_ID, "lottie/subjects_anim_Json/psa.json");
        SUBJECTS_ANIM_JSON.put(OLYMPIAD_ID, "lottie/subjects_anim_Json/olympic.json");
        SUBJECTS_ANIM_JSON.put(NTSE_ID, "lottie/subjects_anim_Json/ntse.json");
        SUBJECTS_ANIM_JSON.put(PHYSICS_ID, "lottie/subjects_anim_Json/physics.json");
        SUBJECTS_ANIM_JSON.put(CHEMISTRY_ID, "lottie/subjects_anim_Json/chemistry.json");
        SUBJECTS_ANIM_JSON.put(BIOLOGY_ID, "lottie/subjects_anim_Json/biology.json");
        SUBJECTS_ANIM_JSON.put(BOTANY_ID, "lottie/subjects_anim_Json/botany.json");
        SUBJECTS_ANIM_JSON.put(ZOOLOGY_ID, "lottie/subjects_anim_Json/zoology.json");
        SUBJECTS_ANIM_JSON.put(ACCOUNTANCY_ID, "lottie/subjects_anim_Json/accountancy.json");
        SUBJECTS_ANIM_JSON.put(GK_ID, "lottie/subjects_anim_Json/gk.json");
        SUBJECTS_ANIM_JSON.put(POLITICAL_SCIENCE_ID, "lottie/subjects_anim_Json/political_science.json");
        SUBJECTS_ANIM_JSON.put(BUSINESS_STUDIES_ID, "lottie/subjects_anim_Json/business_studies.json");
        // This path contains a space and the French path a capital letter; each string must equal
        // the asset file name character for character.
        SUBJECTS_ANIM_JSON.put(EVS_ID, "lottie/subjects_anim_Json/evs 6.json");
        SUBJECTS_ANIM_JSON.put(HOTEL_MANAGEMENT_ID, "lottie/subjects_anim_Json/hotel.json");
        SUBJECTS_ANIM_JSON.put(BBA_ID, "lottie/subjects_anim_Json/bba.json");
        SUBJECTS_ANIM_JSON.put(ECONOMICS_ID, "lottie/subjects_anim_Json/economics.json");
        SUBJECTS_ANIM_JSON.put(CPT_ID, "lottie/subjects_anim_Json/cpt.json");
        SUBJECTS_ANIM_JSON.put(PSYCHOLOGY_ID, "lottie/subjects_anim_Json/psychology.json");
        // French gets an animation and an icon, but no color, display name or gradient entry.
        SUBJECTS_ANIM_JSON.put(FRENCH_ID, "lottie/subjects_anim_Json/French.json");

    }
}
