/*
 * Performs blocking HTTP GET and form POST requests with the Apache HttpClient and always returns
 * a string. A new DefaultHttpClient is created per call and shut down in finally, so no connection
 * is reused between calls. A 200 response yields its body. Any other status or an IOException
 * yields a fixed JSON-style text with errcode "1", and ClientProtocolException gives the same code
 * with another message. Callers tell failure from success by errcode not being "0". URLs are
 * logged only after stripQuery removes their query.
 */
package com.gartetec.app.common;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	// GET 请求，返回响应文本
	public static String HttpGetMethod(String url) {
		String result = null;
		HttpClient htc = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);
		try {
			HttpResponse response = htc.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) // 判断返回码
			{
				// gb2312 is only the fallback charset, used when the response declares none.
				result = EntityUtils.toString(response.getEntity(), "gb2312");
				Log.i("HttpGetMethod", "url==" + stripQuery(url) + "\n" + "result==" + result);
			} else {
				Log.i("HttpGetMethod", "url==" + stripQuery(url) + "\n" + "result==" + request.getMethod());
				// The keys are unquoted; org.json reads them leniently, so new
				// JSONObject(result).getString("errcode") yields "1".
				result = "{errcode:\"1\",errmessage:\"链接失败\"}";
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			result = "{errcode:\"1\",errmessage:\"网络错误\"}";
		} catch (IOException e) {
			e.printStackTrace();
			result = "{errcode:\"1\",errmessage:\"链接失败\"}";
		} finally {
			htc.getConnectionManager().shutdown();
		}
		return result;
	}
	
	public static String HttpPostMethod(String url, Map<String, Object> mapObj) {
		String result = null;
		HttpClient htc = new DefaultHttpClient();
		HttpPost request = new HttpPost(url);
		
		//绑定参数
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		try {
			HttpParams paramspost = new BasicHttpParams();
			
			//遍历参数
			for (String key : mapObj.keySet()) {
				// Each value is also set as a client parameter; the form body built below is what
				// carries them in the request.
				paramspost.setParameter(key, mapObj.get(key));
				// toString is called on every value, so a null value throws NullPointerException,
				// which is not caught here and reaches the caller.
				params.add(new BasicNameValuePair(key,mapObj.get(key).toString()));
			}
			request.setParams(paramspost);
			
			//设置字符集
			HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
			//设置请求体
			request.setEntity(entity);
			//发送请求
			HttpResponse response = htc.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) // 判断返回码
			{
				result = EntityUtils.toString(response.getEntity(), "gb2312");
				Log.i("HttpGetMethod", "url==" + stripQuery(url) + "\n" + "result==" + result);
			} else {
				Log.i("HttpGetMethod", "url==" + stripQuery(url) + "\n" + "result==" + request.getMethod());
				result = "{errcode:\"1\",errmessage:\"链接失败\"}";
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			result = "{errcode:\"1\",errmessage:\"网络错误\"}";
		} catch (IOException e) {
			e.printStackTrace();
			result = "{errcode:\"1\",errmessage:\"链接失败\"}";
		} finally {
			htc.getConnectionManager().shutdown();
		}
		return result;
	}

	// 去掉查询参数，避免把账号密码写进日志
	private static String stripQuery(String url) {
		// "host/api/login?useruid=x" is logged as "host/api/login"; a URL without '?' is logged
		// whole.
		int index = url.indexOf('?');
		return index < 0 ? url : url.substring(0, index);
	}
}
