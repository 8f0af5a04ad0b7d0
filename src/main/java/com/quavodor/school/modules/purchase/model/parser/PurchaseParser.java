/*
 * Turns JSON responses from purchase-related API calls into AppData results, picking a parser from
 * the flag string passed to parseApiResponse. Some parsers only build a result object. Others also
 * write to local storage: paid-order access entries go to ProductManager or clear the access
 * table, and product lists go to PurchaseManager. State and city parsing read the country and
 * state ids given to the two-argument constructor, so a parser used for those lists must be built
 * with it. Depending on the method, a failure either throws JSONException or comes back as an
 * error code and message on the returned object.
 */
package com.quavodor.school.modules.purchase.model.parser;

import android.text.TextUtils;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;
import com.quavodor.school.modules.purchase.model.data.AccessData;
import com.quavodor.school.modules.purchase.model.data.CityData;
import com.quavodor.school.modules.purchase.model.data.MicroProduct;
import com.quavodor.school.modules.purchase.model.data.OrderResponse;
import com.quavodor.school.modules.purchase.model.data.StateData;
import com.quavodor.school.modules.purchase.model.manager.PurchaseManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseParser implements ApiParser {

	/**
	 * Stamped as the parent id on every StateData built. stateId is used twice in city parsing: as
	 * the JSON key to look up and as the parent id of each CityData.
	 */
	private int countryId;
	private int stateId;

	public PurchaseParser(int countryId, int stateId) {
		this.countryId = countryId;
		this.stateId = stateId;
	}

	/**
	 * Leaves both ids at 0, so city parsing with this instance looks up the key "0".
	 */
	public PurchaseParser() {
	}

	@Override
	public AppData parseApiResponse(String url, String response, String flag) throws JSONException {
		// Stays null when the flag matches no case, so an unknown flag returns null instead of
		// throwing; a null flag makes the String switch throw NullPointerException.
		AppData data = null;

		switch (flag) {
		case "ORDER_SEARCH_PAID_INFO":
			data = parseOrderSearchPaidInfoResponse(response);
			break;
		case "VERIFY_PAYMENT_TAG":
			data = parsePaymentVerificationRespone(response);
			break;
		case "CREATE_PURCHASE_ORDER":
			data = parseCreateOrderResponse(response);
			break;
		case "post_address":
			data = parseAddressID(response);
			break;
		// Both flags share one parser, and the flag is handed on to
		// PurchaseManager.addMicroProducts when the products are stored.
		case "GET_ALL_MICRO_PRODUCTS":
		case "GET_PRODUCT_DETAIL":
			data = parseNcertProducts(response, flag);
			break;
		case "GET_STATES_LIST":
			data = parseStateListResponse(response);
			break;
		case "GET_CITIES_LIST":
			data = parseCityListResponse(response);
			break;
			case "GET_SINGLE_CHAPTER_PRODUCT":
				data = parseMicroProductApiReponse(response);
				break;
			case "GET_SUBSCRIPTION_ID":
				data = parseRazorpaySubscription(response);
				break;
			case "UNSUBSCRIBE_PAYTM_RECURRING_PAYMENT":
				data = parseUnSubscribeResponse(response);
				break;
			case "CANCEL_RAZORPAY_SUBSCRIPTION":
				data = parseCancelSubscribeResponse(response);
				break;
		}
		return data;
	}

	private AppData parseOrderSearchPaidInfoResponse(String response) throws JSONException {
		AppData data = new AppData();
		JSONObject jsonObject = new JSONObject(response);
		// Success needs status_code 200 and a data key; anything else sets error code 2. On
		// success the returned AppData carries no payload, and if orders is missing or not an
		// array, nothing is stored or cleared.
		if (jsonObject.has("status_code") && jsonObject.getInt("status_code") == 200 &&
				jsonObject.has("data")) {
			JSONObject dataObject = jsonObject.getJSONObject("data");
			if(dataObject.has("orders") && dataObject.get("orders") instanceof JSONArray){
				JSONArray orders = dataObject.getJSONArray("orders");
				List<AccessData> accessDatas = new ArrayList<>();
				// An empty orders array clears the access table instead of saving, so stored
				// access rows are dropped when the server reports no paid orders.
				if(orders.length()>0) {
					for (int i = 0; i < orders.length();i ++) {
						// Every order must hold an access array; a missing one makes getJSONArray
						// throw before anything is saved.
						JSONArray access = orders.getJSONObject(i).getJSONArray("access");
						for (int j = 0; j < access.length(); j++) {
							JSONObject accessData = access.getJSONObject(j);
							AccessData accessData1 = new AccessData();
							// The user id is set only for a logged-in id above 0; otherwise
							// AccessData keeps whatever default it has.
							if(QuavodorApplication.getInstance().getLoggedInUserId() > 0){
								accessData1.setUserId(QuavodorApplication.getInstance().getLoggedInUserId());
							}
							// Each field is read with optString and then parsed with the fallback
							// value 0 passed to Utils.parseInt. optString turns a JSON number into
							// its string form, so a value such as 3 and the string "3" give the
							// same result.
							accessData1.setCurriculumId(Utils.parseInt(accessData.optString("curriculum_id"),0));
							accessData1.setCourseId(Utils.parseInt(accessData.optString("course_id"),0));
							accessData1.setSubjectId(Utils.parseInt(accessData.optString("subject_id"),0));
							accessData1.setIsLive(Utils.parseInt(accessData.optString("is_live"),0));
							accessData1.setIsDoubtsOnChat(Utils.parseInt(accessData.optString("is_doubt_on_chat"),0));
							accessDatas.add(accessData1);
						}
					}
					// All orders are collected first and saved in a single call.
					ProductManager productManager = new ProductManager();
					productManager.saveAccessList(accessDatas);
				}
				else{
					QuavodorApplication.getInstance().getHelper().clearAccessTable();
				}
			}
		}
		else{
			data.setErrorCode(2);
		}
		return data;
	}

	/**
	 * Expects {"states": {"<id>": "<name>", ...}}. For example, {"states":{"12":"A","x":"B"}}
	 * yields one StateData with id 12, because "x" parses to the -1 fallback and is skipped. A
	 * literal key "-1" is skipped the same way. The list order follows JSONObject key iteration.
	 */
	private AppData parseStateListResponse(String response)
			throws JSONException {
		AppData data = new AppData();
		List<StateData> stateDatas = new ArrayList<>();
		JSONObject jsonObject = new JSONObject(response);
		jsonObject = jsonObject.getJSONObject("states");
		Iterator<String> iterator = jsonObject.keys();
		while (iterator.hasNext()) {
			String stateId = iterator.next();
			int intStateId = Utils.parseInt(stateId, -1);
			if (intStateId == -1) {
				continue;
			}
			String stateName = jsonObject.getString(stateId);
			StateData stateData = new StateData(countryId);
			stateData.setStateId(intStateId).setStateName(stateName);
			stateDatas.add(stateData);
		}
		data.setData(stateDatas);
		return data;
	}

	private AppData parseCityListResponse(String response) throws JSONException {
		AppData data = new AppData();
		List<CityData> cityDatas = new ArrayList<>();
		JSONObject jsonObject = new JSONObject(response);
		// The city map sits under the state id as a string key: with stateId 7 it reads the object
		// under "7". If that key is missing, getJSONObject throws.
		jsonObject = jsonObject.getJSONObject(stateId + "");
		Iterator<String> iterator = jsonObject.keys();
		while (iterator.hasNext()) {
			String cityId = iterator.next();
			int intCityId = Utils.parseInt(cityId, -1);
			if (intCityId == -1) {
				continue;
			}
			String cityName = jsonObject.getString(cityId);
			CityData cityData = new CityData(stateId);
			cityData.setCityId(intCityId).setCityName(cityName);
			cityDatas.add(cityData);
		}
		data.setData(cityDatas);
		return data;
	}

	/**
	 * An error object takes priority. Otherwise status_code 200 with data gives data.message as
	 * the string payload. Any other status code returns an AppData with neither data nor error
	 * set.
	 */
	private AppData parseUnSubscribeResponse(String response) throws JSONException {
		AppData appData = new AppData();
		JSONObject obj = new JSONObject(response);
		if (obj.has("error")) {
			obj = obj.getJSONObject("error");
			int errorCode = obj.getInt("code");
			String errorMessage = obj.getString("message");
			appData.setErrorCode(errorCode);
			appData.setErrorMessage(errorMessage);
		} else {
			int statusCode = obj.getInt("status_code");
			if (statusCode == 200 && obj.has("data")) {
				obj = obj.getJSONObject("data");
				String subscriptionStatus = obj.optString("message");
				appData.setData(subscriptionStatus);
			}
		}
		return appData;
	}

	/**
	 * Unlike the order parsers, this one treats status 1, not status_code 200, as success. The
	 * result is an OrderResponse so it can carry the booking, order and payment ids alongside the
	 * subscription id.
	 */
	private AppData parseRazorpaySubscription(String response) throws JSONException {
		OrderResponse orderResponse = new OrderResponse();
		JSONObject jsonObject = new JSONObject(response);
		if(jsonObject.has("error")){
			jsonObject = jsonObject.getJSONObject("error");
			orderResponse.setErrorCode(jsonObject.getInt("code"));
			orderResponse.setErrorMessage(jsonObject.getString("message"));
		} else {
			int statusCode = jsonObject.getInt("status");
			if (statusCode == 1 && jsonObject.has("data")) {
				jsonObject = jsonObject.getJSONObject("data");
				// The data object's own id becomes the Razorpay subscription id. A missing field
				// becomes an empty string through optString.
				String subscriptionId = jsonObject.optString("id");
				orderResponse.setBookingId(jsonObject.optString("booking_id"));
				orderResponse.setOrderId(jsonObject.optString("order_id"));
				orderResponse.setPaymentId(jsonObject.optString("payment_id"));
				orderResponse.setOrderPaymentId(jsonObject.optString("order_payment_id"));
				orderResponse.setRazorPaySubscriptionId(subscriptionId);
			}
		}
		return orderResponse;
	}

	/**
	 * Has the same shape as the unsubscribe parser, but success is status 1 and the payload is
	 * data.status.
	 */
	private AppData parseCancelSubscribeResponse(String response) throws JSONException {
		AppData appData = new AppData();
		JSONObject obj = new JSONObject(response);
		if (obj.has("error")) {
			obj = obj.getJSONObject("error");
			int errorCode = obj.getInt("code");
			String errorMessage = obj.getString("message");
			appData.setErrorCode(errorCode);
			appData.setErrorMessage(errorMessage);
		} else {
				int statusCode = obj.getInt("status");
				if(statusCode == 1 && obj.has("data")){
					obj = obj.getJSONObject("data");
					String subscriptionStatus = obj.optString("status");
					appData.setData(subscriptionStatus);
				}
		}
		return appData;
	}

	private AppData parsePaymentVerificationRespone(String response)
			throws JSONException {
		AppData data = new AppData();
		JSONObject jsonObject = new JSONObject(response);
		// A missing status_code throws. A payment_status of 1 gives Boolean true; any other value,
		// such as 0 or 2, gives false.
		if (jsonObject.getInt("status_code") == 200) {
			data.setData(((jsonObject.getJSONObject("data")
					.getInt("payment_status")) == 1) ? true : false);
		} else {
			jsonObject = jsonObject.getJSONObject("error");
			// optInt and optString keep a partial error object from throwing: a missing code
			// becomes 0 and a missing message becomes the generic text.
			data.setErrorCode(jsonObject.optInt("code"));
			data.setErrorMessage(jsonObject.optString("message",
					"Sorry! Something went wrong. Please try again later."));
		}
		return data;
	}

	private AppData parseCreateOrderResponse(String response)
			throws JSONException {
		OrderResponse orderResponse = new OrderResponse();
		JSONObject jsonObject = new JSONObject(response);
		// Non-200 responses must still contain an error object, or getJSONObject throws.
		if (jsonObject.getInt("status_code") == 200) {
			jsonObject = jsonObject.getJSONObject("data");
			orderResponse.setBookingId(jsonObject.optString("booking_id"));
			orderResponse.setOrderId(jsonObject.optString("order_id"));
			orderResponse.setPaymentId(jsonObject.optString("payment_id"));
			orderResponse.setOrderPaymentId(jsonObject.optString("order_payment_id"));
		} else {
			jsonObject = jsonObject.getJSONObject("error");
			orderResponse.setErrorCode(jsonObject.optInt("code"));
			orderResponse.setErrorMessage(jsonObject.optString("message",
					"Sorry! Something went wrong. Please try again later."));
		}
		return orderResponse;
	}

	/**
	 * This is the only parser that catches its own failures. Malformed JSON or any missing key
	 * yields error code 0 with the generic message instead of an exception. The error path reads
	 * message from the top level, not from inside error.
	 */
	private AppData parseAddressID(String response) {
		AppData data = new AppData();
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getInt("status_code") == 200) {
				data.setData(jsonObject.getJSONObject("data").getString("id"));
			} else {
				data.setErrorCode(jsonObject.getJSONObject("error").getInt(
						"code"));
				data.setErrorMessage(jsonObject.getString("message"));
			}
		} catch (Exception e) {
			data.setErrorCode(0);
			data.setErrorMessage("Sorry! Something went wrong. Please try again later.");
		}
		return data;
	}

	private AppData parseMicroProductApiReponse(String response) throws JSONException {
		AppData appData = new AppData();
		JSONObject res = new JSONObject(response);
		if (res.getInt("status_code") == 200 && res.has("data")) {
			JSONArray products = res.getJSONObject("data").getJSONArray("products");
			List<MicroProduct> productList = new ArrayList<>();
			// A product whose id equals this value is marked type 1; the others keep
			// MicroProduct's default type.
			int chapterProductId = QuavodorApplication.getInstance().getPurchaseConfig().getChapterPurchaseProductId();
			// Fall back to the default chapter product when none is configured
			chapterProductId = chapterProductId == -1 ? 4655: chapterProductId;
			for (int i = 0; i < products.length(); i++) {
				JSONObject productJSON = products.getJSONObject(i);
				MicroProduct product = new MicroProduct();
				// product_id, product_name, curriculum_id, grade_id, category_id and
				// price_with_tax are read with getString, so if any one is missing the whole parse
				// throws. The optional fields fall back to "0" or empty.
				product.setProductId(Utils.parseInt(productJSON.getString("product_id"), 0));
				product.setProductName(Utils.parseString(productJSON.getString("product_name")));
				product.setBoardId(Utils.parseInt(productJSON.getString("curriculum_id"), 0));
				product.setGradeId(Utils.parseInt(productJSON.getString("grade_id"), 0));
				product.setCategoryId(Utils.parseInt(productJSON.getString("category_id"), 0));
				product.setPrice(Utils.parseInt(productJSON.getString("price_with_tax"), 0));
				product.setStrikeThroughPrice(Utils.parseInt(productJSON.optString("original_price", "0"), 0));
				product.setOfferMessage(Utils.parseString(productJSON.optString("offer_message")));
				// Offer and product end dates are always stored as 0; only the day count comes
				// from the response.
				product.setOfferEndDate(0L);
				product.setProductEndInDays(Utils.parseInt(productJSON.optString("days_till_expiry", "0"), 0));
				product.setProductEndDate(0L);
				// For example, with the config at -1 the fallback makes product 4655 type 1.
				if(product.getProductId() == chapterProductId)
					product.setProductType(1);
				productList.add(product);
			}
			// The list is stored with an empty flag, and only when it is non-empty. On success the
			// returned AppData carries no data or error; the products only reach PurchaseManager
			// storage.
			if (productList.size() > 0) {
				PurchaseManager manager = new PurchaseManager();
				manager.addMicroProducts(productList, "");
			}
		} else {
			JSONObject error = res.getJSONObject("error");
			appData.setErrorCode(error.optInt("code", 0));
			appData.setErrorMessage(error.optString("message", "Sorry! Something went wrong. Please try again later."));
		}
		return appData;
	}

	/**
	 * If an error object is present it wins. Otherwise status_code 200 with data builds
	 * MicroProducts, tags each one with a product type, and stores them together with the products
	 * already held by PurchaseManager.
	 */
	private AppData parseNcertProducts(String response, String flag)
			throws JSONException {
		AppData data = new AppData();
		List<MicroProduct> microProductList = new ArrayList<MicroProduct>();
		JSONObject jsonObject = new JSONObject(response);
		if (jsonObject.has("error")) {
			jsonObject = jsonObject.getJSONObject("error");
			data.setErrorCode(jsonObject.getInt("code"));
			data.setErrorMessage(jsonObject.getString("message"));
		} else {
			int statusCode = jsonObject.getInt("status_code");
			if (statusCode == 200 && jsonObject.has("data")) {
				jsonObject = jsonObject.getJSONObject("data");
				JSONArray productsJSONArray = jsonObject.getJSONArray("products");
				for (int index = 0; index < productsJSONArray.length(); index++) {
					JSONObject obj = productsJSONArray.getJSONObject(index);
					MicroProduct pdt = new MicroProduct();
					// optInt gives 0 for a missing id or price, so such a product is still added
					// with id 0.
					int productID = obj.optInt("id");
					int productPrice = obj.optInt("price_with_tax");
					String productName = obj.optString("product_name");
					String subjectTag = obj.optString("subject_ids");
					String description = obj.optString("feature_summary");
					String longDescription = obj.optString("description");
					// The response's description goes to the short description field, and
					// feature_summary goes to the product description further down.
					pdt.setProductShortDesc(longDescription);
					String tagString = obj.optString("tags");
					if(!TextUtils.isEmpty(tagString)){
						// Tags are matched by substring in this order, and the first match wins.
						// For example, "CTP,DOC" gives type 7, never 11. Under OLYMPIAD,
						// subject_ids "1,2" or "2,1" gives 5, "1" gives 4 and "2" gives 3. Any
						// other value, such as "1,2,3", leaves the default type.
						if(tagString.contains("OLYMPIAD")){

							if (!TextUtils.isEmpty(subjectTag) && (subjectTag.equals("1,2") || subjectTag.equals("2,1"))) {
								pdt.setProductType(5);
							} else if (!TextUtils.isEmpty(subjectTag) && subjectTag.equals("1")) {
								pdt.setProductType(4);
							} else if (!TextUtils.isEmpty(subjectTag) && subjectTag.equals("2")) {
								pdt.setProductType(3);
							}

						}else if(tagString.contains("CTP")){
							pdt.setProductType(7);
						}else if(tagString.contains("BOARDPREP")){
							pdt.setProductType(8);
						} else if(tagString.contains("JEE_EXAMPREP")){
							pdt.setProductType(9);
						}else if(tagString.contains("NEET_EXAMPREP")){
							pdt.setProductType(10);
						}
						else if(tagString.contains("DOC")){
							pdt.setProductType(11);
						}
					}
					pdt.setProductName(productName);
					pdt.setSubscriptionType(obj.optString("subscription_type"));
					pdt.setStrikeThroughPrice(Utils.parseInt(obj.optString("original_price"),0));
					pdt.setProductId(productID);
					pdt.setPrice(productPrice);
					pdt.setProductDesc(description);
					microProductList.add(pdt);
				}
				data.setData(microProductList);
			}
			// The list is non-empty only after a successful parse. The stored products are
			// appended after the new ones, so 3 parsed plus 5 stored passes 8 items to
			// addMicroProducts along with the request flag.
			if (microProductList.size() != 0) {
				microProductList.addAll(new PurchaseManager().getProductList());
				new PurchaseManager().addMicroProducts(microProductList,flag);
			}
		}
		return data;
	}
}
