/*
 * Sends the app's API calls through Volley and reports their outcomes to one
 * OnAPIResponseListener. GET, form POST and JSON POST calls are first wrapped in an MnRequest and
 * handed to a SuperTabTask with this object as its callback. onSuperTabTaskResponse then either
 * builds a network request or, when the response is not marked failed, asks an OfflineManager to
 * read the stored offline data file. PUT and multipart uploads skip that step and go straight to
 * the request queue. Each public call overwrites the shared requestTag, apiUrl, methodType and
 * postParams fields, and the listeners, main-thread callbacks and error logging read those fields
 * later, so they reflect the most recent call on this instance.
 */
package com.quavodor.school.application.model.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.data.MnRequest;
import com.quavodor.school.application.model.data.MnResponse;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.listener.ParsingExceptionCallback;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.mnOffline.model.manager.OfflineManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ParsingExceptionCallback so that the request objects built below, which receive this
 * instance in their constructors, can report parse failures back here.
 */
class WebService implements WebServiceRules, ParsingExceptionCallback, SuperTabTaskCallback
{
	public static final String			WEB_SERVICE_INITIALISATION_EXCEPTION_MESSAGE	= "Initialize webService first, using another constructor of manager";
	private String						TAG												= "WebService";
	/**
	 * Describe the most recent call made on this instance; the callbacks read them when they fire,
	 * not when the request was created.
	 */
	private String						requestTag, methodType;
	private String						apiUrl;
	/**
	 * Parameters of the last postData, putData or uploadFiles call, kept so logErrorOnOtherServers
	 * can include them in the error report.
	 */
	private Map<String, String>				postParams;
	private Context								context;

	private ApiParser							apiParser;
	private OnAPIResponseListener				onApiResponseListener;
	/**
	 * Copied into each Volley request when it is built, so changing it affects only requests
	 * created afterwards.
	 */
	private boolean shouldCacheTheResponse									= false;
	/**
	 * Passed into each request at construction and also read by responseOkOld when a response
	 * arrives; postData and uploadFiles set it to true for the ask-question tag, and only the
	 * setter sets it back to false.
	 */
	boolean bypassSessionCheck									= false;

	/**
	 * Success listener for requests whose body is already parsed into AppData. If the listener
	 * throws while handling the data, it is called a second time with null so the caller still
	 * receives a completion; an exception thrown on that second call is not caught here.
	 */
	private Response.Listener<AppData>	responseOk				= new Response.Listener<AppData>()
																{
																	@Override
																	public void onResponse(
																			AppData response)
																	{
																		try
																		{
																			onApiResponseListener.onAPIResponse(response	, requestTag);
																		}
																		catch(Exception e)
																		{
																			e.printStackTrace();
																			
																			onApiResponseListener.onAPIResponse(null, requestTag);
																		}
																	}
																};

	/**
	 * Success listener for raw string responses, used in this class only by the multipart upload.
	 * Unless the session check is bypassed, Utils.isSessionExpired runs first, and a match yields
	 * an AppData with error code 3 and skips parsing; otherwise apiParser parses the body using
	 * the last stored apiUrl and requestTag.
	 */
	private Response.Listener<String>	responseOkOld				= new Response.Listener<String>()
																{
																	@Override
																	public void onResponse(
																			String response)
																	{
																		try
																		{
																		
																			MLog.e(TAG + " " + requestTag + " Response", " : " + response);
																			AppData data;
																			if (!bypassSessionCheck && Utils.isSessionExpired(response)) {
																				data= new AppData();
																				data.setErrorCode(3);
																				data.setErrorMessage("Session expired !!");
																			} else {
																				data = apiParser.parseApiResponse(apiUrl, response, requestTag);
																			}
																			
																			
																			onApiResponseListener.onAPIResponse(data	, requestTag);
																		}
																		catch(JSONException e)
																		{
																			// JSON failures go to the dedicated parsing
																			// callback, while any other failure, including one
																			// thrown by the listener itself, becomes a null
																			// response.
																			onApiResponseListener.onAPIParsingException(	e, requestTag);
																		}
																		catch(Exception e)
																		{
																		
																			onApiResponseListener.onAPIResponse(null	, requestTag);
																		}
																	}
																};

	/**
	 * Error listener shared by all requests. It logs first and returns silently when no listener
	 * is set. Connection refusals and SSL-caused failures get the same friendly message, but only
	 * the SSL case is sent to analytics. A null error message gets a generic text; otherwise the
	 * server message is passed through. Both of those cases are logged as Internal Server Error.
	 */
	private Response.ErrorListener		responseNotOk			= new Response.ErrorListener()
																{
																	@Override
																	public void onErrorResponse(
																			VolleyError error)
																	{
																		MLog.e(TAG + " " + requestTag + " Server Error", " : "	+ error.getMessage());
																		if(onApiResponseListener == null)
																			return;

																		if(error instanceof NoConnectionError) {

																			onApiResponseListener.onInternalServerError("Oops! Your network is refusing to connect with our servers. Don't worry. Try again, in a bit :)", requestTag);
																		}else if (error.getCause() instanceof SSLException){
																			onApiResponseListener.onInternalServerError("Oops! Your network is refusing to connect with our servers. Don't worry. Try again, in a bit :)", requestTag);
																			logErrorOnOtherServers(error, "SSL Server Error");

																		} else if(error.getMessage() == null) {
																			onApiResponseListener.onInternalServerError("We were unable to complete your request. Give it another try, in a bit:)",	requestTag);
																			logErrorOnOtherServers(error, "Internal Server Error");
																		} else {
																			onApiResponseListener.onInternalServerError(error.getMessage() + "", requestTag);
																			logErrorOnOtherServers(error, "Internal Server Error");
																		}
																	}
																};

	/**
	 * Takes the application context from the QuavodorApplication singleton rather than from the
	 * caller, so the instance holds no Activity context.
	 */
	public WebService(ApiParser apiParser, OnAPIResponseListener onApiResponseListener)
	{
		context = QuavodorApplication.getInstance().getApplicationContext();
		this.apiParser = apiParser;
		this.onApiResponseListener = onApiResponseListener;
	}

	/**
	 * Callback from SuperTabTask. A response marked failed is sent to the server using the method
	 * type stored in its MnRequest. Any other non-null response is answered from the offline data
	 * file path it carries. A null response does nothing, and a method type matching none of the
	 * METHOD_TYPE strings falls through both switches.
	 */
	@Override
	public void onSuperTabTaskResponse(MnResponse response)
	{
		if(response != null && response.isFailed()) {
			switch(response.getMnRequest().getMethodType()) {
				case METHOD_TYPE.GET:
					sendGETRequestOnServer(response);
					break;
				case METHOD_TYPE.POST:
					sendPOSTRequestOnServer(response);
					break;
				case METHOD_TYPE.JSON_POST:
					sendJSONPostRequestOnServer(response);
					break;
				case METHOD_TYPE.PUT:
					break;
				case METHOD_TYPE.UPLOAD_FILE:
					break;
			}
		}else if (response != null) {
			switch(response.getMnRequest().getMethodType()) {
				case METHOD_TYPE.GET:
					sendGETRequestInSDCard(response);
					break;
				case METHOD_TYPE.POST:
					sendPOSTRequestInSDCard(response);
					break;
				case METHOD_TYPE.JSON_POST:
					sendJSONPostRequestInSDCard(response);
					break;
				case METHOD_TYPE.PUT:
					break;
				case METHOD_TYPE.UPLOAD_FILE:
					break;
			}
		}
	}

	/**
	 * Only the practice-test save tag starts a database read here; for any other tag no read is
	 * started.
	 */
	private void sendJSONPostRequestInSDCard(final MnResponse response)
	{
		OfflineManager m = new OfflineManager();
		// Gives the offline manager the same success and error listeners and the same parser used
		// for network requests, plus this object as its callback.
		m.setParams(response.getMnRequest().getApiUrl(),responseOk,responseNotOk,apiParser,response.getMnRequest().getRequestTag(),this);
		switch(response.getMnRequest().getRequestTag()){
		case "req_tag_save_practice_test":
		m.getDBData(response.getMnRequest().getApiUrl(),response.getOfflineDataFilePath());
		break;
		}


	}

	/**
	 * Offline POST requests are served only for the listed test-flow tags, each through getDBData
	 * on the stored file path; other tags start no read.
	 */
	private void sendPOSTRequestInSDCard(final MnResponse response)
	{
		OfflineManager m = new OfflineManager();
		m.setParams(response.getMnRequest().getApiUrl(),responseOk,responseNotOk,apiParser,response.getMnRequest().getRequestTag(),this);
		switch(response.getMnRequest().getRequestTag()){
		case "finish_descriptive_test_tag":
		case "save_test_tag":
		case "request_tag_start_o_test":
		case "request_tag_save_o_test_questions":
		case "req_tag_pause_practice_test":
		case "get_test_proceed_tag":
		case "REQUEST_TAG_GET_TIMEREPORT":
		case "request_tag_finish_o_mcq_test":
			m.getDBData(response.getMnRequest().getApiUrl(),response.getOfflineDataFilePath());
			break;
		}
	}

	/**
	 * GET is the one method with a fallback: the listed report and statistics tags read through
	 * getDBData, and any other tag uses getData on the same URL and offline file path.
	 */
	private void sendGETRequestInSDCard(final MnResponse response)
	{
		OfflineManager m = new OfflineManager();
		m.setParams(response.getMnRequest().getApiUrl(),responseOk,responseNotOk,apiParser,response.getMnRequest().getRequestTag(),this);
		switch(response.getMnRequest().getRequestTag()){
		case "req_tag_generate_practice_test":
		case "get_test_stats_of_attempt_tag":
		case "get_test_stats_for_report_tag":
		case "get_test_stats_content_tag":
		case "get_test_stats_tag":
		case "get_attempt_history":
		case "request_tag_get_single_o_test_stats":
		case "get_o_test_stats_tag":
		case "req_practice_test_report":
		case "JUNIOR_SUBJECT_STATS":
		case "JUNIOR_SUBJECT_SLO_STATS":
		case "req_tag_get_already_attempted_questions":
			m.getDBData(response.getMnRequest().getApiUrl(),response.getOfflineDataFilePath());
			break;
		default:m.getData(response.getMnRequest().getApiUrl(), response.getOfflineDataFilePath());
			break;
		}
	}

	private void sendJSONPostRequestOnServer(final MnResponse mnResponse)
	{
		// Carries the stored tag, parser and the session-bypass value as it stands at this moment.
		MNJsonObjectRequest request = new MNJsonObjectRequest(mnResponse.getMnRequest().getApiUrl(), mnResponse.getMnRequest().getRequestBody(), responseOk, responseNotOk, mnResponse.getMnRequest().getRequestTag(), apiParser, this, bypassSessionCheck)
		{
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError
			{
				// Headers supplied with the request take priority; only when they are null does
				// Utils build the default API headers from the context.
				if(mnResponse.getMnRequest().getRequestHeader() != null) {
					return mnResponse.getMnRequest().getRequestHeader();
				}
				return Utils.getApiRequestHeader(context);

			}

			@Override
			public String getBodyContentType()
			{
				return "application/json; charset=utf-8";
			}
		};
		request.setShouldCache(shouldCacheTheResponse);
		// Queues the request under its tag only when connected, so cancelRequestByTag can remove
		// it later. When offline, a valid offline user in switch mode is told the feature needs a
		// connection, and anyone else gets the generic no-internet message. Both messages arrive
		// through onInternalServerError without any request being made.
		if(Utils.isInternetConnected(context)) {
			QuavodorApplication.getInstance().addToRequestQueue(request, mnResponse.getMnRequest().getRequestTag());
		}else if (OfflineUtils.isValidOfflineUser && SharedPrefUtils.getSwitchMode()){
			onApiResponseListener.onInternalServerError("Please go online to access this feature",	mnResponse.getMnRequest().getRequestTag());
		}else {
			onApiResponseListener.onInternalServerError("No Internet Access! Please check your network settings and try again.",	mnResponse.getMnRequest().getRequestTag());
		}
	}

	private void sendGETRequestOnServer(final MnResponse mnResponse)
	{
		// Same shape as the JSON sender but with a Volley GET and no body.
		AppDataRequest request = new AppDataRequest(Request.Method.GET, mnResponse.getMnRequest().getApiUrl(), responseOk, responseNotOk, apiParser, mnResponse.getMnRequest().getRequestTag(), this, bypassSessionCheck)
		{
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError
			{
				if(mnResponse.getMnRequest().getRequestHeader() != null) {
					return mnResponse.getMnRequest().getRequestHeader();
				}
				return Utils.getApiRequestHeader(context);
			}

		};
		request.setShouldCache(shouldCacheTheResponse);
		if(Utils.isInternetConnected(context)) {
			QuavodorApplication.getInstance().addToRequestQueue(request,	mnResponse.getMnRequest().getRequestTag());
		}else if (OfflineUtils.isValidOfflineUser && SharedPrefUtils.getSwitchMode()){
			onApiResponseListener.onInternalServerError("Please go online to access this feature",	mnResponse.getMnRequest().getRequestTag());
		}else {
			onApiResponseListener.onInternalServerError("No Internet Access! Please check your network settings and try again.",	mnResponse.getMnRequest().getRequestTag());
		}
	}

	private void sendPOSTRequestOnServer(final MnResponse mnResponse)
	{
		AppDataRequest request = new AppDataRequest(Request.Method.POST, mnResponse.getMnRequest().getApiUrl(), responseOk, responseNotOk, apiParser, mnResponse.getMnRequest().getRequestTag(), this, bypassSessionCheck)
		{
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError
			{
				if(mnResponse.getMnRequest().getRequestHeader() != null) {
					return mnResponse.getMnRequest().getRequestHeader();
				}
				return Utils.getApiRequestHeader(context);
			}

			@Override
			protected Map<String, String> getParams()
			{
				// Volley encodes the map returned by getParams as the form body of the POST.
				return mnResponse.getMnRequest().getParams();
			}
		};
		request.setShouldCache(shouldCacheTheResponse);
		// Unlike GET and JSON POST, the request is also queued while offline when
		// Utils.byPassOfflineCheck accepts the value of the requestTag field.
		if(Utils.isInternetConnected(context) || Utils.byPassOfflineCheck(requestTag)) {
			QuavodorApplication.getInstance().addToRequestQueue(request,	mnResponse.getMnRequest().getRequestTag());
		}else if (OfflineUtils.isValidOfflineUser && SharedPrefUtils.getSwitchMode()){
			onApiResponseListener.onInternalServerError("Please go online to access this feature",	mnResponse.getMnRequest().getRequestTag());
		}else {
			onApiResponseListener.onInternalServerError("No Internet Access! Please check your network settings and try again.",	mnResponse.getMnRequest().getRequestTag());
		}
	}

	@Override
	public void getData(final String apiUrl, final Map<String, String> requestHeader, final String requestTag)
	{

		MLog.e(TAG + " get " + requestTag + " URL", " : " + apiUrl);
		// Records the call in the shared fields before the task starts, so the listeners and error
		// logging see this URL and tag.
		this.requestTag = requestTag;
		this.apiUrl = apiUrl;
		this.methodType = METHOD_TYPE.GET;
		// Packs the call into an MnRequest so that SuperTabTask, and after it
		// onSuperTabTaskResponse, know which sender to use and what to send.
		MnRequest mnRequest = new MnRequest();
		mnRequest.setRequestTag(requestTag);
		mnRequest.setApiUrl(apiUrl);
		mnRequest.setMethodType(METHOD_TYPE.GET);
		mnRequest.setRequestHeader(requestHeader);
		(new SuperTabTask(mnRequest, this)).execute();
	}

	@Override
	public void postData(final String apiUrl, final Map<String, String> requestHeader, final Map<String, String> postParams, final String requestTag)
	{
		// Sets the flag for the whole instance, so it also applies to every later request built
		// here until setBypassSessionCheck(false) is called.
		if(requestTag.equalsIgnoreCase("ASKANSWER_ASK_QUESTION_TAG"))
			bypassSessionCheck=true;
		// postParams may be null, so the parameters are appended to the log only when present.
		if(postParams != null) {
			MLog.e(TAG + " post " + requestTag + " URL", " : " + apiUrl	+ " params : " + postParams.toString());
		} else {
			MLog.e(TAG + " post " + requestTag + " URL", " : " + apiUrl);
		}
		this.requestTag = requestTag;
		this.apiUrl = apiUrl;
		this.methodType = METHOD_TYPE.POST;
		this.postParams = postParams;
		MnRequest mnRequest = new MnRequest();
		mnRequest.setRequestTag(requestTag);
		mnRequest.setApiUrl(apiUrl);
		mnRequest.setMethodType(METHOD_TYPE.POST);
		mnRequest.setRequestHeader(requestHeader);
		mnRequest.setParams(postParams);
		(new SuperTabTask(mnRequest, this)).execute();
	}

	@Override
	public void putData(final String apiUrl, final Map<String, String> requestHeader, final Map<String, String> putParams, final String requestTag)
	{
		if(putParams != null) {
			MLog.e(TAG + " put " + requestTag + " URL", " : " + apiUrl	+ " params : " + putParams.toString());
		} else {
			MLog.e(TAG + " put " + requestTag + " URL", " : " + apiUrl);
		}
		this.requestTag = requestTag;
		this.apiUrl = apiUrl;
		this.methodType = METHOD_TYPE.PUT;
		this.postParams = putParams;
		// PUT skips SuperTabTask and the offline path. The request is built and queued
		// immediately, and when offline it gets the generic no-internet message.
		AppDataRequest request = new AppDataRequest(Request.Method.PUT, apiUrl, responseOk, responseNotOk, apiParser, requestTag, this, bypassSessionCheck)
		{
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError
			{
				if(requestHeader != null) {
					return requestHeader;
				}
				return Utils.getApiRequestHeader(context);
			}

			@Override
			protected Map<String, String> getParams()
			{
				return putParams;
			}
		};
		request.setShouldCache(shouldCacheTheResponse);
		if(Utils.isInternetConnected(context)) {
			QuavodorApplication.getInstance().addToRequestQueue(request,	requestTag);
		}else {
			onApiResponseListener.onInternalServerError("No Internet Access! Please check your network settings and try again.",	requestTag);
		}
	}




	@Override
	public void postJSONRequest(final String apiUrl, final Map<String, String> requestHeader, final JSONObject body,final String requestTag)
	{
		// body must be non-null, since it is converted to a string for the log before anything
		// else runs.
		MLog.e(TAG + " post JSON " + requestTag + " URL",
				" : " + apiUrl + " params : " + body.toString());
		this.requestTag = requestTag;
		this.apiUrl = apiUrl;
		this.methodType = METHOD_TYPE.JSON_POST;
		MnRequest mnRequest = new MnRequest();
		mnRequest.setRequestTag(requestTag);
		mnRequest.setApiUrl(apiUrl);
		mnRequest.setMethodType(METHOD_TYPE.JSON_POST);
		mnRequest.setRequestHeader(requestHeader);
		mnRequest.setRequestBody(body);
		(new SuperTabTask(mnRequest, this)).execute();
	}

	@Override
	public void uploadFiles(final String apiUrl, final Map<String, String> requestHeader,final Map<String, String> postParams, final Map<String, File> files, final String requestTag, final Map<String, String> addHeaders)
	{
		// Unlike postData, postParams must be non-null here because it is logged with toString.
		MLog.e(TAG + " post multipart " + requestTag + " URL", " : " + apiUrl + " params : " + postParams.toString());
		this.requestTag = requestTag;
		this.apiUrl = apiUrl;
		this.methodType = METHOD_TYPE.UPLOAD_FILE;
		this.postParams = postParams;
		if(requestTag.equalsIgnoreCase("ASKANSWER_ASK_QUESTION_TAG"))
			bypassSessionCheck=true;

		// The multipart request reports through responseOkOld, so its raw string reply is parsed
		// in this class. additionalHeaders go to the request constructor, while getHeaders still
		// returns requestHeader or the defaults.
		MultiPartRequest multiPartRequest = new MultiPartRequest(apiUrl, responseOkOld, responseNotOk, files, postParams	,addHeaders)
		{

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError
			{
				if(requestHeader != null) {
					return requestHeader;
				}
				return Utils.getApiRequestHeader(context);
			};
		};
		multiPartRequest.setShouldCache(shouldCacheTheResponse);
		if(Utils.isInternetConnected(context)) {
			QuavodorApplication.getInstance().addToRequestQueue(	multiPartRequest, requestTag);
		}else {
			onApiResponseListener.onInternalServerError("No Internet Access! Please check your network settings and try again.",	requestTag);
		}
	}

	/**
	 * Removes all available requests from queue which has the label as given in
	 * parameter
	 * 
	 * @param label
	 *            The tag of the requests to cancel
	 */
	@Override
	public void cancelRequestByTag(final String label)
	{
		QuavodorApplication.getInstance().cancelPendingRequests(label);
	}

	@Override
	public void onApiParsingException(final JSONException e)
	{
		// Deliver the callback on the main thread
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable myRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				// requestTag is read when the runnable runs, so it names whichever call was made
				// last on this instance by that time.
				onApiResponseListener.onAPIParsingException(e, requestTag);
			}
		};
		mainHandler.post(myRunnable);
	}

	@Override
	public void onException()
	{
		// Deliver the callback on the main thread
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable mRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				// A failure with no detail is delivered as a null response, the same way the
				// success listeners report unexpected exceptions.
				onApiResponseListener.onAPIResponse(null, requestTag);
			}
		};

		mainHandler.post(mRunnable);

	}

	/**
	 * Collects the request context for analytics, adding each field only when it is non-null and
	 * recording a null error message as no message. The full map goes to one analytics helper. A
	 * smaller Bundle with the URL, plus the status code when a network response exists, goes to
	 * Firebase.
	 */
	private void logErrorOnOtherServers(VolleyError error, String label)
	{
		Map <String, Object> props = new HashMap<>();
		if (apiUrl!=null) {
			props.put("error url", apiUrl);
		}

		if (postParams != null) {
			props.put("post params", postParams.toString());
		}

		if (methodType != null) {
			props.put("method type", methodType);
		}

		if (requestTag != null) {
			props.put("request tag", requestTag);
		}

		if (error.networkResponse != null) {
			props.put("response code", error.networkResponse.statusCode);
		}

		if (error.getMessage() != null) {
			props.put("error message", error.getMessage() + "");
		} else {
			props.put("error message", "no message");
		}

		Utils.trackWebEngageEvent(label, props);

		if (error.networkResponse != null) {
			Bundle bundle = new Bundle();
			// Appending an empty string turns a null apiUrl into the text null; for example, an
			// error before any URL was recorded sends error url = null.
			bundle.putString("error url", apiUrl + "");
			bundle.putInt("response code", error.networkResponse.statusCode);
			Utils.sendFireBaseAnalyticsEvent(context, label,bundle);
		}  else {
			Bundle bundle = new Bundle();
			bundle.putString("error url", apiUrl + "");
			Utils.sendFireBaseAnalyticsEvent(context, label,bundle);
		}
	}

	/**
	 * Values stored in MnRequest and matched case-sensitively by the switches in
	 * onSuperTabTaskResponse; they are also logged as the method type. A string that differs only
	 * in case matches no branch.
	 */
	private interface METHOD_TYPE
	{
		String	GET		= "get", POST = "post", JSON_POST = "JSON post", PUT = "put", UPLOAD_FILE = "upload file";
	}

	/**
	 * Takes effect only for requests built after the call; requests already queued keep their
	 * setting.
	 */
	public void setShouldCacheTheResponse(boolean shouldCacheTheResponse)
	{
		this.shouldCacheTheResponse = shouldCacheTheResponse;
	}

	/**
	 * Requests already built keep the value they were given, but responseOkOld reads this field at
	 * the moment a response arrives.
	 */
	public void setBypassSessionCheck(boolean bypassSessionCheck)
	{
		this.bypassSessionCheck = bypassSessionCheck;
	}
}
