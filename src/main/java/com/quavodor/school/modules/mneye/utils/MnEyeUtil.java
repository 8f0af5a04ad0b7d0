/*
 * Computes the quarter-turn rotation for back-camera frames, judges whether recognised text is
 * English by matching common words, resizes bitmaps to fit a bound, and sends analytics events
 * through Utils.trackWebEngageEvent. For rotation, getRotationCompensation calls getCameraId,
 * which uses the constructor's Context to find a back-facing camera. The caller-passed Context
 * then supplies the CameraManager that reads that camera's sensor angle. ORIENTATIONS is static
 * and shared by every instance, while the word list and Context belong to each instance. The
 * tracking methods are independent of one another, and each builds a fresh property map per call.
 */
package com.quavodor.school.modules.mneye.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Surface;

import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.mneye.model.data.MnEyeResult;

import java.util.HashMap;
import java.util.Map;

public class MnEyeUtil {

    /**
     * Maps a Surface rotation constant to the display angle in degrees used in the compensation
     * sum; for example ROTATION_0 gives 90 and ROTATION_270 gives 180. Any key outside these four
     * makes SparseIntArray.get fall back to 0.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * Lowercase words that isEnglish looks for as space-delimited tokens. Matching is
     * case-sensitive, so a capitalised "The" in the text does not count. Each entry adds at most
     * one to the score per text, however often it occurs, so a duplicated entry would count twice.
     */
    public String[] commonEnglishWords = new String[]{
            "the", "and", "for", "was", "that", "with", "from", "his", "are", "said", "this", "has", "have",
            "but", "were", "not", "also", "had", "which", "they", "their", "one", "who", "been", "will", "new",
            "more", "when", "its", "she", "her", "all", "after", "first", "about", "two", "there", "year",
            "out", "can", "would", "time", "into", "people", "other", "some", "you", "over", "than", "years",
            "only", "him", "many", "them", "may", "while", "during", "what", "most", "like", "now", "where",
            "before", "last", "just", "three", "made", "could", "these", "being", "world", "state", "then",
            "well", "since", "used", "through", "because", "back", "day", "work", "between", "such", "says",
            "city", "however", "against", "school", "any", "police", "second", "under", "life", "get", "family",
            "our", "high", "both", "even", "government", "how", "off", "home", "make", "part", "very", "called",
            "old", "still", "four", "down", "those", "around", "company", "group", "long", "known", "use", "later",
            "including", "way", "each", "did", "early", "much", "your", "game", "several", "team", "national", "see",
            "president", "until", "found", "take", "told", "season", "same", "number", "became", "american", "house",
            "public", "another", "end", "states", "own", "left", "area", "should", "million", "name", "five",
            "war", "place", "man", "according", "united", "show", "news", "next", "based", "say", "south", "good",
            "former", "times", "going", "released", "best", "right", "set", "week", "series", "country", "percent",
            "help", "university", "took", "local", "music", "service", "north", "business", "top", "system",
            "children", "small", "international", "york", "members", "few", "june", "death", "began", "never",
            "born", "support", "july", "march", "again", "died", "know", "every", "major", "large", "without",
            "came", "court", "here", "won", "often", "played", "play", "following", "great", "general",
            "days", "career", "six", "power", "film", "need", "think", "john", "law", "line", "held", "january",
            "come", "party", "april", "third", "main", "different", "among", "want", "though", "along", "run",
            "water", "air", "become", "near", "once", "office", "history", "case", "building", "young", "too",
            "away", "community", "killed", "december", "november", "big", "open", "does", "black", "point",
            "view", "little", "health", "using", "making", "final", "west", "women", "having", "seen", "white",
            "report", "due", "free", "within", "money", "added", "men", "full", "program", "put", "received",
            "students", "games", "went", "named", "military", "led", "months", "information", "side", "given",
            "night", "single", "done", "market", "late", "member", "month", "working", "live", "change", "order",
            "political", "center", "record", "got", "book", "video", "half", "story", "september", "fire", "county",
            "across", "security", "really", "able", "album", "far", "today", "less", "town", "son", "east", "taken",
            "published", "past", "services", "media", "find", "friday", "officials", "per", "already", "started", "built",
            "minister", "february", "road", "better", "must", "street", "social", "october", "others", "league", "deal",
            "college", "age", "win", "car", "control", "club", "least", "department", "lost", "human", "research",
            "photos", "important", "church", "force", "press", "british", "himself", "monday", "always", "park",
            "lead", "french", "start", "role", "august", "things", "player", "ago", "lot", "reported", "campaign",
            "director", "might", "original", "level", "hit", "love", "century", "attack", "earlier", "available",
            "points", "data", "development", "why", "together", "chief", "look", "something", "hours", "band",
            "companies", "example", "real", "field", "close", "special", "give", "thursday", "german",
            "tuesday", "announced", "china", "further", "although", "board", "served", "wednesday", "army",
            "station", "father", "asked", "low", "countries", "federal", "song", "forces", "process", "official",
            "seven", "include", "ever", "behind", "statement", "move", "works", "short", "plan", "red", "post",
            "wife", "keep", "person", "outside", "european", "food", "whether", "yet", "central", "saying", "call",
            "front", "period", "london", "site", "almost", "taking", "land", "future", "sunday", "non", "woman",
            "shows", "enough", "river", "class", "washington", "release", "english", "version", "district",
            "king", "areas", "popular", "football", "wrote", "similar", "soon", "project", "region", "expected",
            "included", "shot", "education", "recent", "council", "possible", "players", "issue", "worked",
            "face", "return", "various", "playing", "economic", "pay", "married", "leader", "likely",
            "comes", "rights", "nearly", "union", "created", "groups", "species", "decision", "moved", "saw",
            "billion", "event", "hard", "personal", "industry", "saturday", "gave", "mother", "canada", "space",
            "means", "involved", "common", "provide", "foreign", "middle", "europe", "usually", "care", "oil",
            "island", "america", "position", "related", "needed", "current", "located", "considered", "term",
            "policy", "looking", "job", "star", "appeared", "action", "instead", "hospital", "technology",
            "makes", "study", "plans", "race", "officer", "sent", "morning", "bill", "meeting", "course",
            "issues", "election", "production", "financial", "average", "officers", "ground", "art",
            "design", "child", "friends", "running", "david", "eight", "energy", "trying", "hand", "higher",
            "weeks", "light", "coming", "radio", "opened", "continue", "medical", "bank", "television", "chinese",
            "act", "living", "continued", "summer", "produced", "total", "rather", "western", "training", "either",
            "currently", "getting", "thought", "leading", "experience", "california", "doing", "conference",
            "throughout", "lower", "staff", "room", "james", "obama", "germany", "population", "photo",
            "stop", "lives", "described", "despite", "san", "village", "attacks", "inside", "clear", "round",
            "society", "award", "private", "fact", "france", "performance", "income", "authorities",
            "events", "cup", "capital", "returned", "cost", "joined", "especially", "economy", "global",
            "sold", "online", "key", "schools", "believe", "russian", "minutes", "previous", "problem",
            "share", "interest", "rate", "growth", "brought", "image", "fight", "access", "largest",
            "goal", "green", "range", "above", "actually", "modern", "association", "wanted", "england",
            "result", "coach", "model", "followed", "list", "article", "originally", "leave", "language", "daughter",
            "upon", "division", "allowed", "dead", "established", "hall", "page", "success", "___url___", "changes",
            "leaders", "workers", "senior", "records", "finally", "feel", "paris", "designed", "developed",
            "thing", "trade", "prime", "gallery", "increase", "parents", "remains", "fall", "whose", "eventually",
            "recently", "committee", "network", "cut", "longer", "reports", "sales", "battle", "kind", "stage",
            "professional", "present", "sometimes", "problems", "northern", "sea", "nine", "cases", "turn",
            "includes", "read", "price", "written", "provided", "needs", "founded", "agency", "michael",
            "decided", "itself", "blue", "mark", "paul", "self", "legal", "forward", "scene", "bring", "evidence",
            "george", "winning", "vote", "closed", "takes", "canadian", "families", "quickly", "annual", "create",
            "recorded", "match", "science", "themselves", "organization", "southern", "idea", "risk", "rock", "teams",
            "books", "brother", "helped", "associated", "turned", "management", "syria", "track", "quarter", "defense",
            "student", "executive", "try", "investigation", "civil", "source", "base", "thus", "whole", "india", "republican",
            "allow", "fourth", "systems", "parts", "meet", "watch", "content", "safety", "remained", "centre", "changed",
            "successful", "islamic", "signed", "ended", "miles", "visit", "met", "russia", "website", "brown", "formed",
            "japanese", "cause", "probably", "manager", "runs", "offer", "tax", "forced", "sure", "heart", "friend",
            "construction", "cover", "japan", "word", "tour", "hold", "operations", "difficult", "loss", "rest", "spent",
            "below", "previously", "reached", "growing", "anti", "type", "movie", "hope", "potential", "caused",
            "championship", "character", "response", "review", "royal", "william", "songs", "prison", "test", "remain",
            "daily", "arrested", "sports", "significant", "magazine", "features", "launched", "lake", "required",
            "immediately", "prices", "nothing", "agreement", "drive", "wide", "results", "beginning", "bad", "charges",
            "congress", "texas", "gold", "eastern", "mission", "products", "someone", "aircraft", "stories", "showed",
            "numbers", "square", "opening", "justice", "residents", "judge", "anything", "question", "border", "situation",
            "movement", "elected", "stay", "goes", "los", "mid", "scored", "australia", "generally", "build", "fans",
            "raised", "everything", "finished", "let", "fell", "appears", "focus", "everyone", "african", "phone", "couple",
            "female", "leaving", "matter", "cross", "hour", "victory", "ahead", "programs", "uses", "increased", "rules",
            "certain", "regular", "shooting", "reach", "independent", "famous", "placed", "offered", "size", "complete",
            "episode", "failed", "natural", "conditions", "fighting", "commission", "grand", "paid", "tried", "entire",
            "date", "limited", "feet", "thomas", "search", "terms", "calls", "efforts", "lived", "ship", "primary", "heard",
            "secretary", "competition", "gas", "chance", "presidential", "heavy", "pressure", "wants", "store", "standard",
            "words", "biggest", "americans", "relationship", "drug", "violence", "charge", "cannot", "coast", "culture", "wall",
            "value", "interview", "sound", "clinton", "comments", "giving", "ran", "cars", "traditional", "true", "property",
            "questions", "via", "travel", "crisis", "apple", "peace", "break", "thousands", "passed", "governor", "talk",
            "additional", "museum", "hill", "individual", "particularly", "simply", "performed", "marriage", "nation",
            "latest", "awards", "practice", "administration", "troops", "ball", "trial", "happened", "internet", "introduced",
            "levels", "degree", "believed"
    };

    /**
     * Read only by getCameraId to reach the CameraManager; getRotationCompensation uses its own
     * Context parameter for the sensor lookup instead.
     */
    private Context context;

    public MnEyeUtil(Context context) {
        this.context = context;
    }


    /**
     * Get the rotation to apply to camera images, combining the back camera's
     * {@link CameraCharacteristics#SENSOR_ORIENTATION} with the device orientation
     * (current screen rotation).
     *
     * @param activity Activity that is used to find windows manager and rotation.
     * @return rotation as a quarter-turn index from 0 to 3.
     */
    public int getRotationCompensation(Activity activity, Context context)
            throws CameraAccessException {
        // Holds null when the SDK is below Lollipop, when no back-facing camera is listed, or when
        // the camera service throws during the search.
        String cameraId = getCameraId();
        Display activityDisplay = activity.getWindowManager().getDefaultDisplay();
        int deviceRotation = activityDisplay.getRotation();
        // Converts the Surface constant (0 to 3) into the degree value the sum below expects,
        // rather than using the constant directly.
        int displayOrientation = ORIENTATIONS.get(deviceRotation);
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // The sensor angle comes from the camera picked by getCameraId, queried through the
        // Context passed to this method rather than the field.
        int cameraRotation = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SENSOR_ORIENTATION);

        // Adds the display angle, the sensor angle and 270, then wraps to one turn. For example,
        // ROTATION_0 (90) with a 90-degree sensor gives (90+90+270)%360 = 90, which becomes index
        // 1. ROTATION_90 (0) with the same sensor gives 360%360 = 0, which becomes index 0.
        int compensation = (displayOrientation + cameraRotation + 270) % 360;
        int result = 0;
        switch (compensation) {
            case 0:
                result = 0;
                break;
            case 90:
                result = 1;
                break;
            case 180:
                result = 2;
                break;
            case 270:
                result = 3;
                break;
            // Any sum that is not a multiple of 90 is only logged, and result stays at its initial
            // 0, so the caller still receives a usable index.
            default:
                Log.e("MnEyeDebug", "Bad rotation value: " + compensation);
                break;
        }
        return result;
    }


    /**
     * Walks getCameraIdList in order and returns the first id whose LENS_FACING is back. It
     * returns null below Lollipop, when no back camera exists, or when CameraAccessException is
     * thrown, which is printed here rather than passed on.
     */
    private String getCameraId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                for (String cameraId : manager.getCameraIdList()) {
                    CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                    if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
                        return cameraId;
                    }
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Scores text by how many distinct list words appear, relative to its space-split word count,
     * and accepts it at 10 percent or more. For example, "a cat and a dog" has 5 tokens and
     * matches only " and ", giving 1/5*100 = 20, so it returns true.
     */
    public boolean isEnglish(String text) {
        // The start time is used only for the duration logged below and does not affect the
        // result.
        long startTime = System.currentTimeMillis();

        int totalEnglishLetters = 0;
        // Splitting on single spaces turns each extra space in a run into an empty token, which
        // raises the count and lowers the percentage. A text of only spaces splits to zero tokens,
        // so the ratio becomes NaN and the comparison returns false.
        int totalWords = text.split(" ").length;
        for (int i = 0; i < commonEnglishWords.length; i++) {
            // Padding both sides with spaces limits matches to whole words. A list word at the
            // very start or end of the text, or touching punctuation, is therefore not found.
            if (text.indexOf(" " + commonEnglishWords[i] + " ") >= 0) {
                totalEnglishLetters++;
            }
        }

        // Casting to float keeps the fraction; integer division would truncate 1/5 to 0 and reject
        // most texts.
        float percentEnglish = (float) totalEnglishLetters / (float) totalWords * 100;
        Log.d("MnEyeDebug", totalEnglishLetters + " words matched out of " + totalWords + ", Percent Match: " + percentEnglish);

        Log.d("MnEyeDebug", "It took " + (System.currentTimeMillis() - startTime) + " milliseconds");

        // The 10 percent threshold means that, for a 30-token text, at least 3 distinct list words
        // must appear.
        return (percentEnglish >= 10);
    }

    /**
     * Sends MNEye_Button_Tap with an empty property map.
     */
    public void webengageTrackButtonTap() {
        Map<String, Object> map = new HashMap<>();
        Utils.trackWebEngageEvent("MNEye_Button_Tap", map);
    }

    /**
     * Sends MNEye_Screen_Tap with an empty property map.
     */
    public void webengageTrackScreenTap() {
        Map<String, Object> map = new HashMap<>();
        Utils.trackWebEngageEvent("MNEye_Screen_Tap", map);
    }

    /**
     * Reports a failed search under the same MNEye_Search_Result event that webengageTrackResult
     * uses. Result_Found is fixed to false, and Page_Image_URL is included only when a path is
     * given.
     */
    public void webengageTrackNoResultFound(String imagePath) {
        Map<String, Object> map = new HashMap<>();
        map.put("Result_Found", false);
        if (imagePath != null) {
            map.put("Page_Image_URL", imagePath);
        }
        Utils.trackWebEngageEvent("MNEye_Search_Result", map);
    }

    /**
     * Result_Found is set on every call. The ids and topic title are added only when resultFound
     * is true and a result object is present. resultFound is unboxed in that condition, so callers
     * must pass a non-null value.
     */
    public void webengageTrackResult(Boolean resultFound, String imagePath, MnEyeResult mnEyeResult) {
        Map<String, Object> map = new HashMap<>();
        map.put("Result_Found", resultFound);
        if (imagePath != null) {
            map.put("Page_Image_URL", imagePath);
        }
        if (resultFound && mnEyeResult != null) {
            map.put("GradeId", mnEyeResult.getGradeId());
            map.put("SubjectId", mnEyeResult.getSubjectId());
            map.put("TextbookId", mnEyeResult.getTextbookId());
            map.put("ChapterId", mnEyeResult.getChapterId());
            // The TopicId property takes its value from getSloId, and Topic_Name takes it from
            // getTitle.
            map.put("TopicId", mnEyeResult.getSloId());
            map.put("Topic_Name", mnEyeResult.getTitle());
        }
        Utils.trackWebEngageEvent("MNEye_Search_Result", map);
    }

    /**
     * Builds the same property map as webengageTrackResult under the same rules, but sends it
     * under the MNEye_Report event name.
     */
    public void webengageTrackReportIssue(Boolean resultFound, String imagePath, MnEyeResult mnEyeResult) {
        Map<String, Object> map = new HashMap<>();
        map.put("Result_Found", resultFound);
        if (imagePath != null) {
            map.put("Page_Image_URL", imagePath);
        }
        if (resultFound && mnEyeResult != null) {
            map.put("GradeId", mnEyeResult.getGradeId());
            map.put("SubjectId", mnEyeResult.getSubjectId());
            map.put("TextbookId", mnEyeResult.getTextbookId());
            map.put("ChapterId", mnEyeResult.getChapterId());
            map.put("TopicId", mnEyeResult.getSloId());
            map.put("Topic_Name", mnEyeResult.getTitle());
        }
        Utils.trackWebEngageEvent("MNEye_Report", map);
    }

    /**
     * Scales both sides by one factor, so the side that limits the fit lands on maxResolution and
     * the aspect ratio is kept. For example, 4000x3000 with 1000 gives min(0.25, 0.333) = 0.25,
     * producing 1000x750. A 500x250 image with 1000 is instead enlarged by a factor of 2,
     * producing 1000x500.
     */
    public Bitmap resizeBitmap(Bitmap source, float maxResolution, boolean filter) {
        int width = source.getWidth();
        int height = source.getHeight();
        float ratio = Math.min(maxResolution / width, maxResolution / height);
        // Rounding each scaled side keeps it within half a pixel of the exact product, and filter
        // is passed straight through to createScaledBitmap.
        return Bitmap.createScaledBitmap(source, Math.round(width * ratio), Math.round(height * ratio), filter);
    }
}
