/*
 * Sends a form-encoded POST to a URL on a background thread and reports the outcome to a
 * TaskCallback on the UI thread. Parameters must be supplied through setParams or
 * setGenerateParams before the task is executed, because doInBackground reads them. On failure,
 * doInBackground leaves a small JSON reason string in errorMessage and returns null. onPostExecute
 * then uses that null return to pick the failure callback.
 */
package com.velverel.plugin.baseUtil;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class HttpRequestTask extends AsyncTask<Void, Integer, String> {
	
	private TaskCallback    listener;		// 回调
	private String          url;			// 目标地址
	
	private Map<String, String>      params;		// 参数

	 /**
	  * Set only on the failure paths in doInBackground and read in onPostExecute; it stays null
	  * after a successful request.
	  */
	 private String errorMessage;
	
	/**
	 * 构造函数
	 * @param url  http请求地址
	 * @param listener  回调对象
	 */
	public HttpRequestTask(String url, TaskCallback listener) {
		super();
		this.url            = url;
		this.listener       = listener;
        this.errorMessage = null;
	}
	
	/**
	 * 设置发送参数
	 * @param params 参数map
	 */
	public void setParams(Map<String, String> params) {
		this.params     = params;
	}

	/**
	 * 自动生成需要的参数
	 */
	public void setGenerateParams(int clientId,String payFunc, JSONObject jsonObject){

		// Every value comes from optString, so a missing key is sent as an empty string rather
		// than failing. The new map replaces any params set earlier.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("clientId",String.valueOf(clientId));
		//general
		map.put("func",payFunc);
		map.put("product",jsonObject.optString("product"));
		//user
		map.put("uid",jsonObject.optString("uid"));
		map.put("sid",jsonObject.optString("sid"));
		map.put("plat",jsonObject.optString("plat"));  // 平台

		//pay
		map.put("lan",jsonObject.optString("lan"));  // 语言code
		map.put("ext",jsonObject.optString("ext"));  // 扩展字段


        setParams(map);
	}

	/**
	 * 异步任务发起http请求
	 */
	@Override
	protected String doInBackground(Void... voids) {
		
		try {
			// 连接目标
			HttpPost post = new HttpPost(url);
			
			// 设置参数
			try{
				List<NameValuePair> params=new ArrayList<NameValuePair>();
		        
		        // 设置参数
		        for (String key : this.params.keySet()) {
		        	params.add(new BasicNameValuePair(key, this.params.get(key)));
				}
		        
				post.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
			} catch (UnsupportedEncodingException e1){
                this.errorMessage = "{\"reason\":\"http error\"}";
                return null;	    	
			}

	        // 发送请求 
	        DefaultHttpClient client=new DefaultHttpClient();
	        try {
				// BasicResponseHandler throws for status codes of 300 and above, so a non-2xx
				// reply ends in the catch below with "http error", just like a connection failure.
				return client.execute(post, new BasicResponseHandler());
			} catch (Exception e1){
                this.errorMessage = "{\"reason\":\"http error\"}";
				return null;
			} finally {
				client.getConnectionManager().shutdown();
			}
			
		} catch (Exception e) {
			this.errorMessage = "{\"reason\":\"other error\"}";
			return null;
		}

	}
	
	/**
	 * 回调
	 */
	@Override
	protected void onPostExecute(String content) {

        // Null is the only failure signal, so the listener gets either the response body or the
        // errorMessage JSON.
        if(content!=null){
             listener.onTaskCallback(true, content);
        }else {
             listener.onTaskCallback(false, this.errorMessage);     
        }
			
	}

}
