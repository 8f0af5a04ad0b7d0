// Stand-in for the app's backend server: the content search requests, each in the shape that the app's parser for it reads.
package com.quavodor.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class SearchRoutes {

    /** Chapters listed by the trending request. */
    static final int TRENDING = 5;

    static void register(final StandInServer s) {
        final StandInServer.Store store = s.store;
        // The queries users searched, in order: they make topics trend.
        final List<String> searched = new ArrayList<>();

        // SearchManager.getSearchResult ("SAERCH", typing: limit 5, page 1) and getViewAllSearchResult ("VIEW_ALL":
        // limit 15, pageRank, categoryId 1 study material, 2 questions, 4 tests, 0 all) -> SearchParser
        // .handleViewAllSearchResult: the chapters (feature 4) and topics (feature 5) of the catalogue whose names
        // hold every word of the term, and their chapter tests (feature 10), within the filters (board, grade,
        // subject, chapter). Counts and weights are the totals; the sections hold the page asked for; subjects whose
        // name matches are promoted (featureSubject, feature 4: study material). No questions are searched here.
        s.on("GET", "/search/getSearch/?", call -> {
            String term = call.param("term") == null ? "" : call.param("term").trim();
            if (term.isEmpty()) {
                return StandInServer.error(400, "term is required");
            }
            int page = Math.max(1, number(call.param("pageRank"), 1));
            int limit = Math.max(1, number(call.param("limit"), 15));
            String category = call.param("categoryId") == null ? "0" : call.param("categoryId");
            if (page == 1) {
                synchronized (searched) {
                    searched.add(term);
                }
            }
            List<JSONObject> study = new ArrayList<>();
            List<JSONObject> tests = new ArrayList<>();
            JSONArray promoted = new JSONArray();
            String board = call.param("curriculumId");
            String grade = call.param("gradeId");
            if (inCatalogue(board, grade)) {
                for (String[] subject : Routes.SUBJECTS) {
                    if (!ContentRoutes.matches(call.param("subjectId"), subject[0])) {
                        continue;
                    }
                    if (matches(term, subject[1]) && isOff(call.param("chapterId"))) {
                        promoted.put(new JSONObject().put("curriculumId", board).put("gradeId", grade)
                                .put("featureId", "4").put("subjectId", subject[0]).put("subjectName", subject[1])
                                .put("textbookId", subject[2]).put("textbookName", subject[3])
                                .put("title", subject[1] + " Study Material"));
                    }
                    int textbook = Integer.parseInt(subject[2]);
                    for (int n = 1; n <= ContentRoutes.CHAPTERS; n++) {
                        int chapter = textbook * 10 + n;
                        if (!ContentRoutes.matches(call.param("chapterId"), String.valueOf(chapter))) {
                            continue;
                        }
                        String name = ContentRoutes.chapterName(chapter);
                        if (matches(term, name)) {
                            study.add(result("4", "Chapter", name, subject[3], board, grade, chapter, 0, ""));
                            tests.add(result("10", "Chapter Test", name + " Test", name, board, grade, chapter, 0,
                                    String.valueOf(chapter * 100 + 1)));
                        }
                        for (int k = 1; k <= ContentRoutes.TOPICS; k++) {
                            int slo = chapter * 10 + k;
                            if (matches(term, ContentRoutes.topicName(slo))) {
                                study.add(result("5", "Topic", ContentRoutes.topicName(slo), name, board, grade, chapter, slo,
                                        String.valueOf(slo)));
                            }
                        }
                    }
                }
            }
            boolean all = category.equals("0");
            JSONObject answer = new JSONObject()
                    .put("SM_COUNT", String.valueOf(study.size()))
                    .put("Test_COUNT", String.valueOf(tests.size()))
                    .put("Question_COUNT", "0")
                    .put("weightStudy", String.valueOf(study.size()))
                    .put("weightQuestion", "0")
                    .put("weightTest", String.valueOf(tests.size()))
                    .put("SM", page(all || category.equals("1") ? study : new ArrayList<JSONObject>(), page, limit))
                    .put("Test", page(all || category.equals("4") ? tests : new ArrayList<JSONObject>(), page, limit))
                    .put("Question", new JSONArray());
            if (promoted.length() > 0 && page == 1) {
                answer.put("featureSubject", promoted);
            }
            return answer.toString();
        });

        // SearchManager.getTrendingSearchResult ("TRENDING_SEARCH") -> SearchParser.handleTrendingSearchResponse:
        // the chapters of the filtered catalogue (subject, textbook) whose topics were searched for most (the terms
        // kept by /search/getSearch) and watched most (the time spent the app reported to ContentRoutes), at most
        // TRENDING, keyed by rank from "0", each with its leading topic.
        s.on("GET", "/search/getTraddingTopic", call -> {
            String board = call.param("curriculumId");
            String grade = call.param("gradeId");
            List<String> queries;
            synchronized (searched) {
                queries = new ArrayList<>(searched);
            }
            List<int[]> ranked = new ArrayList<>();
            if (inCatalogue(board, grade)) {
                for (String[] subject : Routes.SUBJECTS) {
                    if (!ContentRoutes.matches(call.param("subjectId"), subject[0])
                            || !ContentRoutes.matches(call.param("textbookId"), subject[2])) {
                        continue;
                    }
                    int textbook = Integer.parseInt(subject[2]);
                    for (int n = 1; n <= ContentRoutes.CHAPTERS; n++) {
                        // One entry a chapter (the list shows chapter names): its most searched or watched topic,
                        // scored by all its topics together.
                        int best = 0;
                        int bestScore = -1;
                        int total = 0;
                        for (int k = 1; k <= ContentRoutes.TOPICS; k++) {
                            int slo = (textbook * 10 + n) * 10 + k;
                            int score = ContentRoutes.views(store, slo);
                            for (String query : queries) {
                                if (matches(query, ContentRoutes.topicName(slo))) {
                                    score += 2;
                                }
                            }
                            total += score;
                            if (score > bestScore) {
                                best = slo;
                                bestScore = score;
                            }
                        }
                        ranked.add(new int[]{best, total});
                    }
                }
            }
            // Highest score first; the catalogue order among equals.
            java.util.Collections.sort(ranked, (a, b) -> b[1] - a[1]);
            JSONObject answer = new JSONObject();
            for (int i = 0; i < ranked.size() && i < TRENDING; i++) {
                int slo = ranked.get(i)[0];
                int chapter = slo / 10;
                String[] subject = ContentRoutes.subjectOfTextbook(chapter / 10);
                answer.put(String.valueOf(i), new JSONObject().put("sloId", String.valueOf(slo))
                        .put("chapterName", ContentRoutes.chapterName(chapter)).put("featureId", "5")
                        .put("subjectName", subject[1]).put("textbookName", subject[3])
                        .put("hasLp", "1").put("hasModelTest", "1").put("hasCurr", "0")
                        .put("sloFlow", String.valueOf(slo % 10)).put("textbookFlow", "1")
                        .put("textbookId", subject[2]).put("chapterId", String.valueOf(chapter))
                        .put("curriculumId", board).put("gradeId", grade).put("subjectId", subject[0]));
            }
            return answer.toString();
        });
    }

    /** One search result, with every field SearchParser reads; a chapter's content is its textbook's name. */
    static JSONObject result(String feature, String featureName, String title, String content, String board, String grade,
                             int chapter, int slo, String contentId) throws JSONException {
        String[] subject = ContentRoutes.subjectOfTextbook(chapter / 10);
        int b = Integer.parseInt(board);
        return new JSONObject().put("title", title).put("content", content).put("truncated_title", title)
                .put("truncated_content", content).put("featureId", feature).put("featureName", featureName)
                .put("link", "").put("curriculumId", board).put("gradeId", grade)
                .put("curriculumName", Routes.BOARDS[b]).put("gradeName", "Class " + grade)
                .put("subjectId", subject[0]).put("textbookId", subject[2]).put("chapterId", String.valueOf(chapter))
                .put("sloId", slo == 0 ? "" : String.valueOf(slo)).put("subjectName", subject[1])
                .put("textbookName", subject[3]).put("chapterName", ContentRoutes.chapterName(chapter))
                .put("hasCurr", "0").put("hasLp", "1").put("hasChapterTest", "1").put("hasModelTest", "0")
                .put("textBookFlow", "1").put("chapterFlow", String.valueOf(chapter % 10)).put("hasBoardTest", "0")
                .put("isSolutionPaid", "0").put("thumbNail", "").put("userType", "").put("userId", "")
                .put("noofdown", "0").put("noofup", "0").put("noofcomments", "0").put("expertseal", "0")
                .put("hasexpertup", "0").put("isexpert", "0").put("contentId", contentId).put("lastAsked", "")
                .put("userName", "").put("fName", "").put("lName", "").put("isAvatar", "0");
    }

    /** The page asked for, as the array of single-key wrappers the parser reads ({"rank": result}). */
    static JSONArray page(List<JSONObject> results, int page, int limit) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * limit; i < results.size() && i < page * limit; i++) {
            out.put(new JSONObject().put(String.valueOf(i + 1), results.get(i)));
        }
        return out;
    }

    /** Whether the text holds every word of the query, ignoring case. */
    static boolean matches(String query, String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!word.isEmpty() && !lower.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** The catalogue is held for the boards of Routes.BOARDS and grades 6 to 12 (as /contentapi/v1/grades lists). */
    static boolean inCatalogue(String board, String grade) {
        int b = number(board, -1);
        int g = number(grade, -1);
        return b >= 1 && b < Routes.BOARDS.length && g >= 6 && g <= 12;
    }

    static boolean isOff(String filter) {
        return filter == null || filter.isEmpty() || filter.equals("0");
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
