/*
 * Gives HTTP-backed models a single-thread executor, request helpers that join the server address
 * with a formatted API path and send it through RequestWrapper, and parseHttpResult, which splits
 * a response into status, error and data. Subclasses supply the address, the signature suffix and
 * the user token. A ResponseParser maps the parsed values to a BaseResult, and a non-null result
 * is posted through notifyEvent.
 */
package tv.milerio.framework.bizmodel;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.utils.StringUtils;
import tv.milerio.http.RequestWrapper;
import tv.milerio.http.ResultBase;
import tv.milerio.logger.Logger;

public abstract  class AbstractBizModel extends BizModel {
	public static final String KEY_STATUS_CODE = "status_code";
	public static final String KEY_MESSAGE = "message";
	
	/**
	 * One executor per model instance: tasks passed to execute run one at a time, in submission
	 * order.
	 */
	protected Executor executor = Executors.newSingleThreadExecutor() ;
	
	public void execute(Runnable runnable){
		executor.execute(runnable);
	}
	
	/**
	 * Receives the values parseHttpResult derived; returning null posts no event, and a thrown
	 * JSONException is logged and treated the same way.
	 */
	public interface ResponseParser{
		BaseResult parseMessage(int statusCode,String errorMsg, String dataMsg, int httpStatusCode) throws JSONException;
	}
	
	protected void parseHttpResult(ResultBase result, ResponseParser parser){
		Logger.debug(this, "Rowan parseHttpResult: %s", result.content);
		 
		
		// Stays STATUS_NONE unless status_code was read from the body, so a parser can tell
		// transport or content failures apart from server codes.
		int statusCode = BaseResult.STATUS_NONE;
		String errorMsg = null;
		String dataMsg = null;
		BaseResult event = null;
		if(result.result != ResultBase.Result.Success){
			// On transport failure the HTTP status goes into dataMsg as text (500 becomes "500")
			// and errorMsg is set.
			dataMsg = "" + result.statusCode;
			errorMsg = "HttpResultBase.Result is not success";
		}
		else if(StringUtils.isNullOrEmpty(result.content)){
			errorMsg = "result.content is empty";
		}
		else{
			try {
				JSONObject obj = new JSONObject(result.content);
				statusCode = obj.getInt(KEY_STATUS_CODE);
				// Any code other than STATUS_SUCCESS puts the message field in errorMsg; for
				// example {"status_code":0,"message":"ok"} gives dataMsg "ok" and errorMsg null.
				if(statusCode != BaseResult.STATUS_SUCCESS){
					errorMsg = obj.getString(KEY_MESSAGE); 
				}
				else{
					dataMsg = obj.getString(KEY_MESSAGE);
				}
				  
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.error(this, "Rowan parseHttpResult error: %s", e.toString());
				// If status_code was read but message was missing, statusCode keeps the parsed
				// value while errorMsg reports the exception.
				errorMsg = "exception: " + e.toString();
				
			}
		}
		
		if (parser != null){
			try {
				event = parser.parseMessage(statusCode, errorMsg, dataMsg, result.statusCode);
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.error(this, "Rowan parseMessage error: %s", e.toString());
				event = null;
			}
		}
		
		if(event != null){
			notifyEvent(event);
		}
		
	}
 
	/*
	 * server public api, no sign 
	 */
	public void sendGetRequestNoSign(Object requester, String apiStr, Object... params) {
		Logger.debug(this, "Rowan sendGetRequestNoSign apiStr: %s ", apiStr);
		
		// 拼接api部分，一些api有进行格式化参数
		String api = null;
		if (params.length > 0) {
			// Params fill format specifiers in apiStr, so "/user/%d" with 42 gives "/user/42";
			// with no params apiStr is used as is and a literal % is left alone.
			api = String.format(apiStr, params);
		} else {
			api = apiStr;
		}

		// 拼合完整的url
		String url = getServerAddr() + api;
		
		// Unlike sendGetRequest, no sign or timestamp suffix is appended to this URL.
		RequestWrapper.SimpleRequest req = new RequestWrapper.SimpleRequest(url, RequestWrapper.RequestPriority.Default,
				3, this.getUserToken());
		req.tag = requester;
		req.perform();
		
	}
	
	/*
	 * server sign api
	 */
	public void sendGetRequest(Object requester, String apiStr, Object... params) {
		Logger.debug(this, "Rowan sendGetRequest apiStr: %s ", apiStr);
		
		// 拼接api部分，一些api有进行格式化参数
		String api = null;
		if (params.length > 0) {
			api = String.format(apiStr, params);
		} else {
			api = apiStr;
		}

		// 拼合完整的url
		String url = getServerAddr() + api;
		
		// add sign and timestamp to the request url
		url += getServerSignAndTime(url);
		
		RequestWrapper.SimpleRequest req = new RequestWrapper.SimpleRequest(url, RequestWrapper.RequestPriority.Default,
				3, this.getUserToken());
		req.tag = requester;
		req.perform();
		
	}

	public void sendPostRequest(Object requester, String apiStr, String postBody, Object... params) {
		
		// 拼接api部分，一些api有进行格式化参数
		String api = null;
		if (params.length > 0) {
			api = String.format(apiStr, params);
		} else {
			api = apiStr;
		}

		// 拼合完整的url
		String url = getServerAddr() + api;
		
		// add sign and timestamp to the request url
		url += getServerSignAndTime(url);
		
		RequestWrapper.PostRequest req = new RequestWrapper.PostRequest(url, null, RequestWrapper.RequestPriority.Default, 3, postBody, this.getUserToken());
		req.tag = requester;
		
		req.perform();
		
	}
	
	public void sendPutRequest(Object requester, String apiStr, String postBody, Object... params) {
		
		// 拼接api部分，一些api有进行格式化参数
		String api = null;
		if (params.length > 0) {
			api = String.format(apiStr, params);
		} else {
			api = apiStr;
		}

		// 拼合完整的url
		String url = getServerAddr() + api;
		
		// add sign and timestamp to the request url
		url += getServerSignAndTime(url);
		
		RequestWrapper.GetRequest req = new RequestWrapper.GetRequest(url, null, RequestWrapper.RequestPriority.Default, 3, postBody, this.getUserToken());
		req.tag = requester;
		
		req.perform();
		
	}

	
	public void sendDeleteRequest(Object requester, String apiStr, String postBody, Object... params) {
		
		// 拼接api部分，一些api有进行格式化参数
		String api = null;
		if (params.length > 0) {
			api = String.format(apiStr, params);
		} else {
			api = apiStr;
		}

		// 拼合完整的url
		String url = getServerAddr() + api;
		
		// add sign and timestamp to the request url
		url += getServerSignAndTime(url);
		
		RequestWrapper.UploadRequest req = new RequestWrapper.UploadRequest(url, null, RequestWrapper.RequestPriority.Default, 3, postBody, this.getUserToken());
		req.tag = requester;
		
		req.perform();
		
	}
	
	public abstract String getServerAddr();
	
	/**
	 * Receives the full unsigned URL, and its result is appended verbatim, so it must supply any
	 * separator itself.
	 */
	public abstract String getServerSignAndTime(String baseUrl);
	
	public abstract String getUserToken();

}
