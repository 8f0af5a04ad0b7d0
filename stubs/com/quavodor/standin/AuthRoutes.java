// Stand-in for the app's backend server: the mobile number's OTP, the PIN code check and the product catalogue, each in
// the shape that the app's parser for it reads.
package com.quavodor.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;

class AuthRoutes {

    /**
     * The products on sale beside the Olympiad test pack (PracticeRoutes.olympiadProducts): id, name, tags, subject ids, price, price before the offer, subscription type (1: monthly),
     * the grades it is for, and what it holds.
     */
    static final String[][] PRODUCTS = {
            {"304", "Correspondence Test Pack", "CTP", "1,2", "1499", "1999", "0", "6-12", "Printed test papers, delivered to your doorstep"},
            {"305", "Board Exam Prep", "BOARDPREP", "1,2", "199", "0", "1", "10-12", "Chapter tests and sample papers for the board exams"}};
    /** The single-chapter product (PurchaseConfig's default chapter product id), category 47. */
    static final String CHAPTER_PRODUCT = "4655";

    static void register(final StandInServer s) {
        final StandInServer.Store store = s.store;
        final SecureRandom random = new SecureRandom();

        // OTPManager.sendOtp (op_code=send_otp) -> OTPParser.parseSendOtpResponse: a new OTP is sent by SMS to the
        // mobile number (kept here as the SMS the phone receives) and given back, as the parser reads it
        s.on("POST", "/userapi/verify/phone", call -> {
            String mobile = String.valueOf(call.param("mobile"));
            if (!"send_otp".equals(call.param("op_code")) || !mobile.matches("\\+?\\d{6,15}")) {
                return StandInServer.error(140013, "Please give a valid mobile number");
            }
            String otp = String.valueOf(1000 + random.nextInt(9000));
            store.posted("sms").put(new JSONObject().put("mobile", mobile).put("otp", otp));
            return new JSONObject().put("status", 1).put("data", new JSONObject().put("otp", otp)).toString();
        });

        // OTPManager.verifyOtp -> OTPParser.parseVerifyOtpResponse: the OTP typed must be the last one sent to the
        // mobile number; then the user's mobile is verified
        s.on("POST", "/userapi/users/(\\d+)/verify/phone", call -> {
            JSONObject user = Routes.user(store, call.match.group(1));
            if (user == null) {
                return StandInServer.error(404, "No such user");
            }
            String sent = null;
            JSONArray sms = store.posted("sms");
            for (int i = 0; i < sms.length(); i++) {
                if (sms.getJSONObject(i).getString("mobile").equals(call.param("mobile"))) {
                    sent = sms.getJSONObject(i).getString("otp");
                }
            }
            if (sent == null || !sent.equals(call.param("otp"))) {
                return StandInServer.error(1601, "The OTP is not correct");
            }
            user.put("is_mobile_verified", "1");
            return new JSONObject().put("status", 1).put("data", new JSONObject()
                    .put("UserIdentity", new JSONObject().put("verified", "1"))).toString();
        });

        // PurchaseManager.getAllMicroProducts (filters grade_id and tag), getProductDetail (filters product_id) ->
        // PurchaseParser.parseNcertProducts, and the single-chapter products (filters category_id:47) ->
        // parseMicroProductApiReponse: the products that match every filter, in the shape both parsers read
        s.on("GET", "/purchaseapi/v1/products/?", call -> {
            java.util.Map<String, String> filters = new java.util.HashMap<>();
            for (String filter : String.valueOf(call.param("filters")).split("\\|")) {
                filters.put(filter.substring(0, Math.max(0, filter.indexOf(':'))), filter.substring(filter.indexOf(':') + 1));
            }
            JSONObject signedIn = store.signedIn;
            int board = signedIn == null ? 1 : Routes.board(signedIn);
            int grade = signedIn == null ? 8 : Routes.grade(signedIn);
            JSONArray products = PracticeRoutes.olympiadProducts(call.param("filters"));
            if ("47".equals(filters.get("category_id"))) {
                products.put(product(new String[]{CHAPTER_PRODUCT, "Single chapter", "", "", "49", "99", "0", "", "One chapter's lessons and tests"}, board, grade, "47"));
            }
            for (String[] p : PRODUCTS) {
                String[] grades = p[7].split("-");
                if (filters.containsKey("category_id") || filters.containsKey("product_id") && !filters.get("product_id").equals(p[0])
                        || filters.containsKey("tag") && !("," + filters.get("tag").toUpperCase(java.util.Locale.ROOT) + ",").contains("," + p[2] + ",")
                        || filters.containsKey("grade_id") && (AccountRoutes.parse(filters.get("grade_id")) < Integer.parseInt(grades[0])
                        || AccountRoutes.parse(filters.get("grade_id")) > Integer.parseInt(grades[1]))) {
                    continue;
                }
                products.put(product(p, board, grade, "46"));
            }
            return new JSONObject().put("status_code", 200).put("data", new JSONObject().put("products", products)).toString();
        });

        // AccountManager.validatePinCode -> UserApiParser.parsePinCodeValidation: an Indian PIN code is six digits and
        // does not start with 0 (AccountRoutes answers the other city requests)
        s.on("GET", "/userapi/cities/?", call -> !"validate_pincode".equals(call.param("op_code")) ? null
                : new JSONObject().put("status", 1).put("data", new JSONObject()
                        .put("is_valid", String.valueOf(call.param("pincode")).matches("[1-9]\\d{5}"))).toString());
    }

    static JSONObject product(String[] p, int board, int grade, String category) throws org.json.JSONException {
        return new JSONObject().put("id", p[0]).put("product_id", p[0]).put("product_name", p[1]).put("tags", p[2])
                .put("subject_ids", p[3]).put("price_with_tax", p[4]).put("original_price", p[5]).put("subscription_type", p[6])
                .put("feature_summary", p[8]).put("description", p[8]).put("category_id", category)
                .put("curriculum_id", String.valueOf(board)).put("grade_id", String.valueOf(grade));
    }
}
