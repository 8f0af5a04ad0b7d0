/*
 * Fetches product catalogues from the purchase API and keeps a local ORMLite table of MicroProduct
 * rows that answers catalogue and purchase-status lookups. It also posts address, order,
 * payment-verification and subscription requests. Each sync method stores a listener on this
 * instance, then creates a second PurchaseManager that holds a PurchaseParser and has this
 * instance as its OnAPIResponseListener; that inner manager issues the GET. A successful reply
 * reaches this instance's onAPIResponse, which notifies the stored listener. The request tag
 * passed to getData is the string onAPIResponse switches on, and addMicroProducts checks the same
 * tag. Database errors are printed and swallowed, so lookups fall back to -1, false, null or the
 * empty starting list.
 */
package com.quavodor.school.modules.purchase.model.manager;

import android.os.Bundle;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.purchase.model.data.MicroProduct;
import com.quavodor.school.modules.purchase.model.parser.PurchaseParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Builds on Manager, which supplies getData, postData and getHelper; the parser-and-listener
 * constructor is the one used for network calls.
 */
public class PurchaseManager extends Manager implements OnAPIResponseListener {

    /**
     * Set by both sync methods and read in onAPIResponse. A later sync call replaces the earlier
     * listener, so if two syncs overlap, both replies notify only the most recent caller.
     */
    private SyncProductListener syncProductListener;

    /**
     * Called once for each successful reply tagged with either sync tag; failures and parse errors
     * never call it, because those callbacks are empty.
     */
    public interface SyncProductListener {
        void onSyncComplete();
    }
    public PurchaseManager(ApiParser parser, OnAPIResponseListener onAPIResponseListener) {
        super(parser, onAPIResponseListener);
    }

    public PurchaseManager() {
    }

    public PurchaseManager(Dao dao) {
        super(dao);
    }

    /**
     * The listener is stored before the request is sent so that onAPIResponse on this instance can
     * find it when the reply arrives.
     */
    public void syncSingleChapterProductAndPrices(SyncProductListener syncProductListener) {
        this.syncProductListener = syncProductListener;
        getSingleChapterMicroProduct();
    }

    public void syncAllMicroProducts(SyncProductListener syncProductListener) {
        this.syncProductListener = syncProductListener;
        // The inner manager's own syncProductListener stays null; only this outer instance, passed
        // in as the response listener, holds the listener to notify.
        PurchaseManager purchaseManager = new PurchaseManager(new PurchaseParser(), this);
        purchaseManager.getAllMicroProducts("GET_ALL_MICRO_PRODUCTS");
    }

    /**
     * Builds the network-capable inner manager; the String overload below builds the URL and
     * issues the request on that inner instance.
     */
    private void getSingleChapterMicroProduct() {
        PurchaseManager purchaseManager = new PurchaseManager(new PurchaseParser(), this);
        purchaseManager.getSingleChapterMicroProduct("GET_SINGLE_CHAPTER_PRODUCT");
    }

    private void getSingleChapterMicroProduct(String requestTag) {
        // Filters on a fixed category id with a limit of 1000 and, unlike getAllMicroProducts,
        // applies no grade filter.
        String subUrl = CommonConstants.MN_DOMAIN_NAME
                + "/purchaseapi/v1/products/?type=all&filters=category_id:47&limit=1000";

        getData(subUrl, null, requestTag);
    }

    public void getAllMicroProducts(String requestTag) {
        String tags = "";

        // Only the tag suffix is encoded, so "|", ":" and "," become %7C, %3A and %2C and the
        // suffix joins the grade_id filter value. For grade 7 the query reads
        // filters=grade_id:7%7Ctag%3Aolympiad%2Cctp%2C... If encoding ever failed, tags would stay
        // empty and only the grade filter would be sent.
        try {
            tags = URLEncoder.encode("|tag:olympiad,ctp,BOARDPREP,JEE_EXAMPREP,NEET_EXAMPREP", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Needs a loaded profile, because getGradeId is called on the result of getNewProfileData
        // without a null check.
        String subUrl = CommonConstants.MN_DOMAIN_NAME
                + "/purchaseapi/v1/products?type=advanced&filters=grade_id:"
                + QuavodorApplication.getInstance().getNewProfileData().getGradeId()
                + tags
                + "&fields=advanced.subscription_price,advanced.product_name,advanced.id,advanced.feature_summary,advanced.original_price,advanced.price_with_tax,advanced.description,advanced.subject_ids,advanced.subscription_type,advanced.tags";

        getData(subUrl, null, requestTag);
    }

    public void getProductDetail(String requestTag, int productId) {
        // Uses the same advanced field list as getAllMicroProducts but filters on a single
        // product_id, with no grade or tag restriction.
        String subUrl = CommonConstants.MN_DOMAIN_NAME
                + "/purchaseapi/v1/products?type=advanced&filters=product_id:"
                + productId
                + "&fields=advanced.subscription_price,advanced.product_name,advanced.id,advanced.feature_summary,advanced.original_price,advanced.price_with_tax,advanced.description,advanced.subject_ids,advanced.subscription_type,advanced.tags";

        getData(subUrl, null, requestTag);
    }

    @Override
    public void onAPIResponse(AppData returnData, String requestTag) {
        // Null or unsuccessful replies are ignored, and so is any tag other than the two sync
        // tags. Both sync tags end the same way, by notifying the listener if one is set.
        if (returnData != null && returnData.isSucceeded()) {
            switch (requestTag) {
                case "GET_ALL_MICRO_PRODUCTS":

                    if(syncProductListener != null) {
                        syncProductListener.onSyncComplete();
                    }

                    break;

                case "GET_SINGLE_CHAPTER_PRODUCT":
                    if (syncProductListener != null) {
                        syncProductListener.onSyncComplete();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Empty, so a server error never reaches syncProductListener and a caller waiting on
     * onSyncComplete gets no callback.
     */
    @Override
    public void onInternalServerError(String requestTag, String errorMessage) {

    }

    /**
     * Empty as well, so a parsing failure is also silent to syncProductListener.
     */
    @Override
    public void onAPIParsingException(JSONException ex, String requestTag) {

    }

    /**
     * Updates the row that matches the product's id; an SQLException is printed and the change is
     * lost without any signal to the caller.
     */
    public void updateProduct(MicroProduct microProduct) {
        try {
            getHelper().getMicroProductsDao().update(microProduct);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first course id, in list order, for which the logged-in user has a ProductInfo
     * row whose courseIds contains "#id#". It returns -1 when none match. The # delimiters stop 12
     * from matching a stored "#112#". Example: for [3, 12] with a stored value of "#3#12#", 3 is
     * checked first and returned. An SQL error skips only that id, and an empty list returns -1.
     */
    public int isUserPaidForDailyDose(List<Integer> courseIds) {

        for (int i = 0; i < courseIds.size(); i++) {
            int courseId = courseIds.get(i);
            try {
                QueryBuilder queryBuilder =
                        getHelper().getProductInfodao().queryBuilder();
                queryBuilder.where().eq("userId", QuavodorApplication.getInstance().getLoggedInUserId()).and().
                        like("courseIds", "%#" + courseId + "#%");
                queryBuilder.limit(1L);
                long countOf = queryBuilder.countOf();
                if (countOf > 0) {
                    return courseId;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Same "#tag#" LIKE match as isUserPaidForDailyDose, applied to productTags for the logged-in
     * user. Returns true when at least one row matches and false on no match or on error.
     */
    public boolean isUserPaidForProductByTag(String productTag) {
        boolean isPurchased = false;
        try {
            QueryBuilder queryBuilder =
                    getHelper().getProductInfodao().queryBuilder();
            queryBuilder.where().eq("userId", QuavodorApplication.getInstance().getLoggedInUserId()).and().
                    like("productTags", "%#" + productTag + "#%");
            long countOf = queryBuilder.countOf();
            if (countOf > 0) {
                isPurchased = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return isPurchased;
    }

    /**
     * Checks the MicroProduct table rather than ProductInfo. It requires the logged-in user,
     * isPurchased equal to 1, and the given productType, all joined by AND.
     */
    public boolean isUserPaidForProductType(int productType) {
        boolean isPurchased = false;
        try {
            QueryBuilder<MicroProduct, Integer> queryBuilder =
                    getHelper().getMicroProductsDao().queryBuilder();
            queryBuilder.where().eq("userId", QuavodorApplication.getInstance().getLoggedInUserId()).and().
                    eq("isPurchased", 1)
                    .and().eq("productType", productType);

            long countOf = queryBuilder.countOf();
            if (countOf > 0) {
                isPurchased = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return isPurchased;
    }

    /**
     * Returns the first row of the given type, with no ordering applied. Returns null when none
     * exists or the query fails.
     */
    public MicroProduct getMicroProductByType(int productType) {
        MicroProduct microProduct = null;
        try {
            QueryBuilder<MicroProduct, Integer> queryBuilder = getHelper().getMicroProductsDao().queryBuilder();
            queryBuilder.limit(1L);
            queryBuilder.where().eq("productType", productType);
            List<MicroProduct> microProductsList = queryBuilder.query();
            if (microProductsList != null && microProductsList.size() > 0) {
                microProduct = microProductsList.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return microProduct;
    }

    /**
     * Yields a course id only when the stored courseIds holds a single entry. Example: "#15#" has
     * no comma, so stripping the # characters leaves "15" and the result is 15. "#15#,#16#"
     * contains a comma, so the result stays -1. -1 is also passed to Utils.parseInt as its
     * fallback.
     */
    public int getCourseIdOfTheProduct(int productType) {
        int courseId = -1;
        try {
            QueryBuilder<MicroProduct, Integer> queryBuilder = getHelper().getMicroProductsDao().queryBuilder();
            queryBuilder.limit(1L);
            queryBuilder.where().eq("productType", productType);
            List<MicroProduct> microProductsList = queryBuilder.query();
            if (microProductsList != null && microProductsList.size() > 0) {
                MicroProduct microProduct = microProductsList.get(0);
                String courseIds = microProduct.getCourseIds();
                if (!courseIds.contains(",")) {
                    courseId = Utils.parseInt(courseIds.replaceAll("#", ""), -1);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return courseId;
    }

    /**
     * Looks up a product by productId, limited to one row; null when absent or on error.
     */
    public MicroProduct getMicroProductById(int productId) {
        MicroProduct microProduct = null;
        try {
            QueryBuilder<MicroProduct, Integer> queryBuilder = getHelper().getMicroProductsDao().queryBuilder();
            queryBuilder.limit(1L);
            queryBuilder.where().eq("productId", productId);
            List<MicroProduct> microProductsList = queryBuilder.query();
            if (microProductsList != null && microProductsList.size() > 0) {
                microProduct = microProductsList.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return microProduct;
    }

    /**
     * The table is cleared only when the new list is non-empty, so a null or empty reply leaves
     * the previous products in place. If clearing fails, inserts still run. A failed insert skips
     * only that row. requestTag must be non-null, because equals is called on it.
     */
    public void addMicroProducts(List<MicroProduct> microProductList, String requestTag) {
        if (microProductList != null && microProductList.size() > 0) {
            try {
                //Clear all previous micro products.
                TableUtils.clearTable(getHelper().getConnectionSource(), MicroProduct.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            for (MicroProduct microProduct : microProductList) {
                try {
                    getHelper().getMicroProductsDao().create(microProduct);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            // Only the full-catalogue reply replaces the application's in-memory list. A
            // single-chapter reply still replaces the database table but leaves that list
            // unchanged.
            if (requestTag.equals("GET_ALL_MICRO_PRODUCTS")) {
                QuavodorApplication.getInstance().setMicroProducts(microProductList);
            }
        }
    }

    /**
     * Updates existing rows by id and never inserts. The in-memory list is then replaced with the
     * whole given list, even if some row updates failed.
     */
    public void updateMicroProductsList(List<MicroProduct> microProductList) {
        if (microProductList != null && microProductList.size() > 0) {
           for(MicroProduct microProduct : microProductList) {
               try {
                   getHelper().getMicroProductsDao().update(microProduct);
               } catch (SQLException e) {
                   e.printStackTrace();
               }
           }
            QuavodorApplication.getInstance().setMicroProducts(microProductList);
        }
    }

    public List<MicroProduct> getProductList() {
        List<MicroProduct> microProductList = new ArrayList();
        try {
            QueryBuilder<MicroProduct, Integer> builder = getHelper().getMicroProductsDao().queryBuilder();
            // The false flag makes the order descending, so the highest productType comes first.
            builder.orderBy("productType", false);
            microProductList = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return microProductList;
    }

    public boolean hasOlympiadProduct() {
        boolean hasOlympiadProduct = false;
        try {
            QueryBuilder<MicroProduct, Integer> queryBuilder = getHelper().getMicroProductsDao().queryBuilder();
            // Counts rows of any user whose productType is 4, 5 or 3, with the three conditions
            // joined by OR; no user filter is applied.
            queryBuilder.where().eq("productType", 4)
                    .or().eq("productType", 5)
                    .or().eq("productType", 3);

            long countOf = queryBuilder.countOf();
            if (countOf > 0) {
                hasOlympiadProduct = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return hasOlympiadProduct;
    }

    /**
     * Counts rows of a single productType with no user filter. Any match returns true, while none
     * or an SQL error returns false. The three methods below follow the same pattern.
     */
    public boolean hasCTPProduct() {
        boolean hasCTPProduct = false;
        try {
            QueryBuilder<MicroProduct, Integer> queryBuilder = getHelper().getMicroProductsDao().queryBuilder();
            queryBuilder.where().eq("productType", 7);

            long countOf = queryBuilder.countOf();
            if (countOf > 0) {
                hasCTPProduct = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return hasCTPProduct;
    }

    public boolean hasBoardExamPrepProduct() {
        boolean hasBoardExamPrepProduct = false;
        try {
            QueryBuilder<MicroProduct, Integer> queryBuilder = getHelper().getMicroProductsDao().queryBuilder();
            // Same single-type count as hasCTPProduct, using productType 8.
            queryBuilder.where().eq("productType", 8);

            long countOf = queryBuilder.countOf();
            if (countOf > 0) {
                hasBoardExamPrepProduct = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return hasBoardExamPrepProduct;
    }

    public boolean hasAitsJeeProduct() {
        boolean hasAitsJeeProduct = false;
        try {
            QueryBuilder<MicroProduct, Integer> queryBuilder = getHelper().getMicroProductsDao().queryBuilder();
            // Same single-type count, using productType 9.
            queryBuilder.where().eq("productType", 9);

            long countOf = queryBuilder.countOf();
            if (countOf > 0) {
                hasAitsJeeProduct = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return hasAitsJeeProduct;
    }

    public boolean hasAitsNeetProduct() {
        boolean hasAitsNeetProduct = false;
        try {
            QueryBuilder<MicroProduct, Integer> queryBuilder = getHelper().getMicroProductsDao().queryBuilder();
            // Same single-type count, using productType 10.
            queryBuilder.where().eq("productType", 10);

            long countOf = queryBuilder.countOf();
            if (countOf > 0) {
                hasAitsNeetProduct = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return hasAitsNeetProduct;
    }

    public List<MicroProduct> getProductListOlympiad() {
        List<MicroProduct> microProductList = new ArrayList();
        try {
            QueryBuilder<MicroProduct, Integer> builder = getHelper().getMicroProductsDao().queryBuilder();
            // Uses the same three types as hasOlympiadProduct, so both methods must be changed
            // together. Results are sorted by descending productType.
            builder.where().eq("productType", 4)
                    .or().eq("productType", 5)
                    .or().eq("productType", 3);
            builder.orderBy("productType", false);
            microProductList = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return microProductList;
    }

    /**
     * Same lookup as getMicroProductById but without a row limit. It returns the first match or
     * null.
     */
    public MicroProduct getProductByProductId(int productId) {
        List<MicroProduct> microProductList = new ArrayList();
        try {
            QueryBuilder<MicroProduct, Integer> builder = getHelper().getMicroProductsDao().queryBuilder();
            builder.where().eq("productId", productId);
            microProductList = builder.query();
            if (microProductList != null && microProductList.size() > 0) {
                return microProductList.get(0);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * bundle must be non-null. countryId, stateId and cityId are read with getInt, so a missing
     * key gives 0. pincode and address are read with getString and concatenated with "", so a
     * missing key is sent as the text "null".
     */
    public void postAddressForShipmentOrder(String requestTag, Bundle bundle) {
        String url = CommonConstants.POST_ADDRESS;
        Map<String, String> params = new HashMap<>();
        params.put("data[data][userId]", "" + QuavodorApplication.getInstance().getLoggedInUserId());
        params.put("data[data][countryId]", "" + bundle.getInt("countryId"));
        params.put("data[data][pincode]", "" + bundle.getString("pincode"));
        params.put("data[data][postalAddress]", "" + bundle.getString("address"));
        params.put("data[data][stateId]", "" + bundle.getInt("stateId"));
        params.put("data[data][cityId]", "" + bundle.getInt("cityId"));

        postData(url, null, params, requestTag);
    }

    /**
     * Sends a country code string instead of country, state and city ids, and adds a micropayment
     * flag set to "true".
     */
    public void postAddress(String requestTag, String countryCode, String pincode, String postalAddress) {
        String url = CommonConstants.POST_ADDRESS;
        Map<String, String> params = new HashMap<>();
        params.put("data[data][userId]", "" + QuavodorApplication.getInstance().getLoggedInUserId());
        params.put("data[data][countryCode]", "" + countryCode);
        params.put("data[data][pincode]", "" + pincode);
        params.put("data[data][postalAddress]", "" + postalAddress);
        params.put("data[data][micropayment]", "true");

        postData(url, null, params, requestTag);
    }

    public void createPurchaseOrder(String requestTag, String addressId, MicroProduct product, Bundle bundle) {
        String loggedInUserId = "";
        String email = "";
        String url = CommonConstants.CREATE_ORDER_API;
        Map<String, String> params = new HashMap<>();
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        // User id and email come from the profile rather than getLoggedInUserId, which the other
        // posts use, so the profile must be loaded.
        loggedInUserId = "" + newProfileData.getUserId();
        email = "" + newProfileData.getEmail();

        params.put("data[data][userId]", loggedInUserId);
        params.put("data[data][products][]", "" + product.getProductId());
        params.put("data[data][email]", "" + email);
        // The product price is sent twice, as the payment total and as the amount. The single
        // addressId below also fills the address, billing and shipping fields.
        params.put("data[data][paymentTotalAmount]", "" + product.getPrice());
        params.put("data[data][amount]", "" + product.getPrice());
        params.put("data[data][paymentModeId]", "" + 27);
        params.put("data[data][addressId]", "" + addressId);
        params.put("data[data][billingAddressId]", "" + addressId);
        params.put("data[data][shippingAddressId]", "" + addressId);
        params.put("data[data][productCategoryId]", "" + product.getCategoryId());
        params.put("data[data][courseId]", "" + QuavodorApplication.getInstance().getCourseId());

        // Optional ids are copied only when their key is present. Some bundle keys map to
        // differently named parameters, for example boardId is sent as currId.
        if (bundle != null) {
            if (bundle.containsKey("boardId")) {
                params.put("data[data][currId]", "" + bundle.getString("boardId"));
            }
            if (bundle.containsKey("gradeId")) {
                params.put("data[data][gradeId]", "" + bundle.getString("gradeId"));
            }
            if (bundle.containsKey("subjectId")) {
                params.put("data[data][subjectId]", "" + bundle.getString("subjectId"));
            }
            if (bundle.containsKey("textbookID")) {
                params.put("data[data][textbookId]", "" + bundle.getString("textbookID"));
            }
            if (bundle.containsKey("chapter1d")) {
                params.put("data[data][chapterId]", "" + bundle.getString("chapter1d"));
            }
        }

        postData(url, null, params, requestTag);
    }

    /**
     * The order payment id is sent twice, once at the top level and once under pg_data, next to
     * the gateway's payment id.
     */
    public void verifyPayment(String requestTag, String orderPaymentId, String razorpayPaymentId) {
        String url = CommonConstants.VERIFY_PAYMENT_API;
        Map<String, String> params = new HashMap<>();

        params.put("data[data][order_payment_id]", "" + orderPaymentId);
        params.put("data[data][pg_data][upi_response][razorpay_payment_id]", "" + razorpayPaymentId);
        params.put("data[data][pg_data][upi_orderPaymentId]", "" + orderPaymentId);

        postData(url, null, params, requestTag);
    }


    /**
     * The user id is appended to the URL path rather than sent as a parameter. The product id goes
     * under a plain key without the data[data] wrapper.
     */
    public void unScribeOldApi(String requestTag, String productId) {
        String url = CommonConstants.API_UN_SUBSCRIPTION + QuavodorApplication.getInstance().getLoggedInUserId();
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);

        postData(url, null, params, requestTag);
    }

    /**
     * Uses flat parameter names, unlike the data[data][...] keys in the other posts. The coupon is
     * sent as "token", and a null coupon becomes the text "null". addressId is added without ""
     * concatenation, so it is sent exactly as given.
     */
    public void getRazorpaySubscriptionId(String requestTag, int productId, int amount, String addressId, String couponCode) {
        String baseUrl = CommonConstants.MN_DOMAIN_NAME + "/purchaseapi/v2/razorOrderSubscription";

        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + QuavodorApplication.getInstance().getLoggedInUserId());
        params.put("productId", "" + productId);
        params.put("amount", "" + amount);
        params.put("addressId", addressId);
        params.put("token", "" + couponCode);

        postData(baseUrl, null, params, requestTag);
    }

    public void cancelRazorpaySubscription(String requestTag, String razorpaySubscriptionId) {
        String baseUrl = CommonConstants.MN_DOMAIN_NAME + "/purchaseapi/v2/razorSubscriptionCancel";
        Map<String, String> params = new HashMap<>();
        // The subscription id is sent under the productId key, together with the logged-in user
        // id.
        params.put("productId", razorpaySubscriptionId);
        params.put("userId", "" + QuavodorApplication.getInstance().getLoggedInUserId());

        postData(baseUrl, null, params, requestTag);
    }

    public void getStatesListByCountryId(String requestTag, int countryId) {
        // Appends the country id as a query parameter straight onto the constant URL.
        String url = CommonConstants.API_USER_STATES_INFO + "?country_id=" + countryId;
        getData(url, null, requestTag);
    }

    public void getCitiesListByStateId(String requestTag, int stateId) {
        // Appends the state id as a query parameter in the same way to fetch that state's cities.
        String url = CommonConstants.API_USER_CITIES_INFO + "?state_id=" +
                stateId;
        getData(url, null, requestTag);
    }
}
