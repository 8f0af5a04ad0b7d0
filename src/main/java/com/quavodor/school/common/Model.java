package com.quavodor.school.common;

import android.os.AsyncTask;
import android.widget.Toast;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.dashboard.feed.model.CustomFriendBean;
import com.quavodor.school.utils.HttpUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Base for one HTTP request run on a background thread; subclasses turn the response body into a
 * result in parser. An AsyncTask may be executed only once, so each instance serves a single
 * httpGet, httpPost, httpPostJSON or httpGetBitmap call.
 */
public abstract class Model extends AsyncTask<Object, Void, Object> {

	public interface TaskListener{
		/**
		 * call back method of listener
		 * @param taskId
		 * @param result
		 */
		void taskListenerCallback(int taskId,Object result);
	}

	/**
	 * passed by caller
	 */
	private TaskListener listener;

	/**
	 * call back using -- taskListenerCallback(taskId,result)
	 */
	private int taskId = 0;

	/**
	 *  0------> httpGet
	 *  1------> httpPost
	 *  2------> httppostJSON
	 *  3------> httpGetBitmap
	 */
	private int requestType = 0;

	/**
	 * posted json string
	 */
	private String json ;

	List<NameValuePair> params = null ;
	private CustomFriendBean customFriendBean;

	public Model(TaskListener listener, int taskId){
		this.listener = listener;
		this.taskId = taskId;
	}

	public Model(){}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	/**
	 * abstract parsing method
	 * @param method
	 * @param data
	 * @return
	 */
	public abstract Object parser( int method , String data );

	public void setCallBackListener(TaskListener taskListener){
		listener = taskListener;
	}



	@Override
	protected Object doInBackground(Object... params) {
		
		//param[0] will contain url always
		String url = String.valueOf(params[0]);
		String httpResponse = null;

		// requestType is set by the public http methods just before execute, so it is fixed by the
		// time this runs.
		switch (requestType) {
			case 0:
				httpResponse = HttpUtils.executeHttpGet(url);
				break;
	
			case 1:
				httpResponse = HttpUtils.executeHttpPost(url, this.params);
				break;
	
			case 2:
				httpResponse = HttpUtils.executeHttpPostJson(url, json);
				break;
			case 3:
				// Bitmap requests skip parser and hand the bitmap to the listener unchanged.
				return HttpUtils.getBitmapFroUrlm(url);
			default:
				break;
		}
		// taskId is passed as parser's method argument, so one subclass can tell several requests
		// apart.
		return this.parser( this.taskId, httpResponse );
	}
	
	
	@Override
	protected void onPostExecute(Object result) {
		if (null != customFriendBean) {
			customFriendBean.setResult(result);
			result = customFriendBean;
		}
		// Connectivity is checked only after the request has finished. When offline the listener
		// is never called, only a toast is shown. When online, listener must be non-null.
		if (NetworkUtils.isConnected(QuavodorApplication.getInstance().getApplicationContext())) {
			this.listener.taskListenerCallback( this.taskId, result );
		} else {
			Toast.makeText(QuavodorApplication.getInstance().getApplicationContext(), "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * request will be performed in AsyncTask
	 * @param url
	 */
	public void httpGetBitmap(String url){
		requestType = 3;
		setCallBackListener(this.listener);
		this.execute(url);
	}

	/**
	 * request will be performed in AsyncTask
	 * @param url
	 */
	public void httpGet(String url){
		requestType = 0;
		setCallBackListener(this.listener);
		this.execute(url);
	}

	/**
	 * request will be performed in AsyncTask
	 * @param url
	 */
	public void httpPost(String url){
		// This overload posts an empty parameter list, never null.
		this.params = new ArrayList<NameValuePair>();
		requestType = 1;
		setCallBackListener(this.listener);
		this.execute(url);
	}

	/**
	 * request will be performed in AsyncTask
	 * @param url
	 * @param params
	 */
	public void httpPost(String url,List<NameValuePair>  params ){
		this.params = params;
		requestType = 1;
		setCallBackListener(this.listener);
		this.execute(url);
	}

	/**
	 * request will be performed in AsyncTask
	 * @param url
	 * @param json
	 */
	public void httpPostJSON(String url , String json){
		requestType = 2;
		this.json = json;
		setCallBackListener(this.listener);
		this.execute(url);
	}
}
