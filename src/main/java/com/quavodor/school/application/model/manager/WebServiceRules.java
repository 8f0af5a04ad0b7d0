package com.quavodor.school.application.model.manager;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * Contract for issuing HTTP calls. Every method returns void, so results come back later through a
 * callback rather than from the call. The requestTag passed to each call is the only handle on the
 * request afterwards. cancelRequestByTag removes every pending request carrying that tag, so two
 * calls that share a tag are cancelled together. A null requestHeader is allowed on every method,
 * which leaves the choice of headers to the implementation.
 */
public interface WebServiceRules
{
	/**
	 * Initiate a http GET request on the give url.
	 * 
	 * @param apiUrl
	 *            The Url of the webservice to be called
	 * @param requestHeader
	 *            The headers required by the server. It can be {@code} null
	 * @param requestTag
	 *            The unique id of the request
	 */
	public void getData(String apiUrl,Map<String, String> requestHeader, String requestTag);

	/**
	 * Initiate a http POST request on the give url with given params as POST
	 * parameter.
	 * 
	 * @param apiUrl
	 *            The Url of the webservice to be called
	 * @param requestHeader
	 *            The headers required by the server. It can be {@code} null
	 * @param postParams
	 *            It can be {@code} null
	 * @param requestTag
	 *            The unique id of the request
	 */
	public void postData(String apiUrl,Map<String,String> requestHeader, Map<String, String> postParams, String requestTag);

	/**
	 * Initiate a http PUT request on the give url with given params as PUT
	 * parameter.
	 * 
	 * @param apiUrl
	 *            The Url of the webservice to be called
	 * @param requestHeader
	 *            The headers required by the server. It can be {@code} null
	 * @param putParams
	 *            It can be {@code} null
	 * @param requestTag
	 *            The unique id of the request
	 */
	public void putData(String apiUrl, Map<String, String> requestHeader, Map<String, String> putParams, String requestTag);


	/**
	 * Initiate a http POST request on the given url with the given JSON object
	 * as request body.
	 * @param apiUrl
	 *            The Url of the webservice to be called
	 * @param requestHeader
	 *            The headers required by the server. It can be {@code} null
	 * @param body
	 *            The JSON body of the request
	 * @param requestTag
	 *            The unique id of the request
	 */
	public void postJSONRequest(String apiUrl,Map<String, String> requestHeader, JSONObject body, String requestTag);

	/**
	 * Initiate a http POST request on the give url with given params as POST
	 * parameter and list of the files which would be uploaded with this
	 * request.
	 * 
	 * @param apiUrl
	 *            The Url of the webservice to be called
	 * @param requestHeader
	 *            The headers required by the server. It can be {@code} null
	 * @param postParams
	 *            The POST parameters of the request
	 * @param files
	 *            The files to upload
	 * @param requestTag
	 *            The unique id of the request
	 * @param additionalHeaders
	 *            Additional headers for the multipart request
	 */
	public void uploadFiles(String apiUrl, Map<String, String> requestHeader,
                            Map<String, String> postParams, Map<String, File> files, String requestTag,
                            Map<String, String> additionalHeaders);

	/**
	 * This will remove all the requests that will be pending and was requested
	 * with the requestTag identifier. If there is no request pending with this
	 * identifier then nothing would happen.
	 * 
	 * @param requestTag
	 *            The tag of the requests to cancel
	 */
	public void cancelRequestByTag(String requestTag);
}
