/*
 * Static wrappers for the server's endpoints: each builds a request URL by string concatenation
 * and hands it to HttpUtils. Reads use GET, while credentials, codes and comments travel in a POST
 * form map. Endpoints are split between .asp pages on one host and api paths on another. Every
 * method blocks until HttpUtils returns, so callers run them off the main thread, as
 * SplashActivity does for Login. The result is always a string: the response body or HttpUtils'
 * errcode "1" text. Only searchKeyword encodes its argument; every other value is inserted as
 * given.
 */
package com.gartetec.app.common;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class DataUtils {

	/**
	 * 用户注册接口（旧版）
	 **/
	public static String Reg(String olduserid, String oldpasswd,
			String userid, String passwd, String diviceid, String osversion,
			int ispush) {
		// Account ids and device data go in the query; both the old and the new password go in the
		// POST body.
		String url = "http://www.newsapp.example/m/comm/regClient.asp?olduserid="
						+ olduserid
						+ "&userid="
						+ userid
						+ "&diviceid="
						+ diviceid
						+ "&osversion="
						+ osversion
						+ "&ispush="
						+ ispush;
		Map<String,Object>  mapObj=new HashMap<String,Object>();
		mapObj.put("oldpasswd", oldpasswd);
		mapObj.put("passwd", passwd);
		return HttpUtils.HttpPostMethod(url,mapObj);
	}

	/**
	 * 用户注册接口 
	 * 
	 * @param userid
	 *            用户名
	 * @param passwd
	 *            密码
	 * @param code
	 *            验证码
	 * @param diviceid
	 *            设备ID
	 **/
	public static String Reg(String userid, String passwd, String code,
			String diviceid) {
		// Account, password and verification code are form fields; only the device id is in the
		// query.
		String url = "http://m.newsapp.example/api/register"
						+ "?diviceid="
						+ diviceid;
		Map<String,Object>  mapObj=new HashMap<String,Object>();
		mapObj.put("useruid", userid);
		mapObj.put("userpwd", passwd);
		mapObj.put("mobmsg", code);
		return HttpUtils.HttpPostMethod(url,mapObj);
	}
	/**
	 *  去注册接口
	 **/
	public static String regClear(String userid, String passwd,
			String diviceid) {
		// The password goes in the body; user id and device id go in the query.
		String url = "http://www.newsapp.example/m/comm/regClear.asp?userid="
				+ userid + "&diviceid=" + diviceid;
		Map<String,Object>  mapObj=new HashMap<String,Object>();
		mapObj.put("passwd", passwd);
		return HttpUtils.HttpPostMethod(url,mapObj);
	}

	/**
	 * 用户登录接口，带设备ID
	 **/
	public static String Login(String userid, String passwd, String diviceid) {
		// useruid appears both in the query and in the form body, and ver=2.0 is a fixed query
		// value.
		String url = "http://m.newsapp.example/api/login"
						+ "?diviceid=" + diviceid+ "&useruid=" + userid + "&ver=2.0";
		Map<String,Object>  mapObj=new HashMap<String,Object>();
		mapObj.put("useruid", userid);
		mapObj.put("userpwd", passwd);
		return HttpUtils.HttpPostMethod(url,mapObj);
	}


	/**
	 * 获取验证码接口
	 */
	public static String GetCode(String userid) {
		// userid is sent as the mobcode query value.
		String url = "http://m.newsapp.example/api/sendverify"
						+ "?mobcode=" + userid;
		return HttpUtils.HttpGetMethod(url);
	}
	
	
	/**
	 * 查看是否有新版本  
	 * @return
	 */
	public static String CheckVersion() {
		String url = "http://www.newsapp.example/m/comm/getLastVersion.asp";
		return HttpUtils.HttpGetMethod(url);
	}
	
	/**
	 * 获取全部分类接口
	 * 
	 * @param userid
	 *            用户名；
	 * @param passwd
	 *            密码；
	 * @param diviceid
	 *            设备ID；
	 */
	
	public static String GetKinds(String userid, String passwd,
			String diviceid) {
		// userid and passwd are accepted but not sent; only the device id reaches the server.
		String url = "http://m.newsapp.example/api/kinds?diviceid=" + diviceid;
		return HttpUtils.HttpGetMethod(url);
	}

	public static String GetKinds(String userid, String mobid)
	{
		// Sends mobid and userid as query values, with no device id.
		String url = "http://m.newsapp.example/api/kinds?mobid=" + mobid+ "&userid=" + userid;
		return HttpUtils.HttpGetMethod(url);
	}
	


	/**
	 * 获取期刊列表接口
	 * 
	 * @param kindCode
	 * @param userid
	 * @param passwd
	 * @param diviceid
	 */
	public static String GetColumns(String kindCode, String userid,
			String passwd, String diviceid) {
		// Only kindCode and diviceid are sent; userid and passwd are ignored.
		String url = "http://m.newsapp.example/api/cols?kindcode=" + kindCode+"&diviceid=" + diviceid;
		return HttpUtils.HttpGetMethod(url);
	}

	/**
	 * 获取期刊的文章列表（目录）
	 * 
	 * @param kindCode
	 * @param colCode
	 */
	public static String GetNewsList(String kindCode, String colCode) {
		// Requests the whole list with no page parameter.
		String url = "http://www.newsapp.example/m/comm/getNewsList.asp?kindcode="
						+ kindCode + "&colcode=" + colCode;
		return HttpUtils.HttpGetMethod(url);
	}
	public static String GetNewsList(String kindCode, String colCode,int page,String diviceid) {
		// Paged variant on the api host; page is sent as "pages".
		String url = "http://m.newsapp.example/api/infos?colcode=" + colCode+"&pages=" + page+"&kindcode=" + kindCode+"&diviceid=" + diviceid;
		return HttpUtils.HttpGetMethod(url);
	}
	
	public static String GetNewsListPage(String kindCode, String colCode,int page) {
		// Same .asp list as the two-argument form, plus a pages value.
		String url = "http://www.newsapp.example/m/comm/getNewsList.asp?kindcode="
						+ kindCode + "&colcode=" + colCode + "&pages=" + page;
		return HttpUtils.HttpGetMethod(url);
	}
	
	
	/**
	 * 获取起始页基本信息
	 */
	public static String GetMainNewsList() {
		String url = "http://m.newsapp.example/api/default";
		return HttpUtils.HttpGetMethod(url);
	}
	
	/**
	 * 获取更多新闻列表
	 * 
	 * @param kindCode
	 * @param colCode
	 * @param lastinfoid
	 *            上一次获取的最后一个“infoid”值
	 */
	public static String GetMoreNewsList(String kindCode, String colCode,int lastinfoid) {
		// Continues by id rather than by page: lastinfoid is the infoid of the last item already
		// loaded.
		String url = "http://www.newsapp.example/m/comm/getNewsList.asp?kindcode="
						+ kindCode + "&colcode=" + colCode+"&lastinfoid="+lastinfoid;
		return HttpUtils.HttpGetMethod(url);
	}

	/**
	 * 获取文章详情接口
	 * 
	 * @param infoCode
	 * @param userID
	 * @param passWord
	 * @param deviceID
	 */
	public static String GetNewsDetails(String infoCode, String userID,
			String passWord, String deviceID) {
		// Only the password is posted in the body; code, user and device go in the query.
		String url = "http://www.newsapp.example/m/comm/getnewsdetail.asp?infocode="
						+ infoCode
						+ "&userid="
						+ userID
						+ "&diviceid=" + deviceID;
		Map<String,Object>  mapObj=new HashMap<String,Object>();
		mapObj.put("passwd", passWord);
		return HttpUtils.HttpPostMethod(url,mapObj);
	}
	
	public static String GetNewsDetailsReport(String url,String userID,
			String passWord, String deviceID) {
		Map<String,Object>  mapObj=new HashMap<String,Object>();
		mapObj.put("passwd", passWord);
		// url must carry no query of its own, because "?userid=" is appended directly; a url
		// already ending in "?x=1" would gain a second '?'.
		return HttpUtils.HttpPostMethod(url +"?userid="
		+ userID
		+ "&diviceid=" + deviceID, mapObj);
	}

	/**
	 * 发送评论接口
	 * 
	 * @param infocode
	 *            : 文章代码
	 * @param comment
	 *            : 评论
	 * @param userID
	 *            : 用户名
	 * @param passWord
	 *            : 密码
	 * @param deviceID
	 *            ： 设备Id
	 */
	public static String sendComment(String infocode, String comment,
			String userID, String passWord, String deviceID) {
		// Comment text and credentials are posted as form fields, so the comment needs no URL
		// encoding here.
		String url = "http://m.newsapp.example/api/comment"+ "?diviceid=" + deviceID;
		Map<String,Object>  mapObj=new HashMap<String,Object>();
		mapObj.put("useruid", userID);
		mapObj.put("userpwd", passWord);
		mapObj.put("comment", comment);
		mapObj.put("infocode", infocode);
		return HttpUtils.HttpPostMethod(url,mapObj);
	}

	/**
	 * 查询infos列表
	 * @param keyword
	 * @param pages
	 *            当前页
	 * @return
	 */
	public static String searchKeyword(String keyword, int pages) {

		// Uri.encode escapes the keyword, for example a space becomes %20, so free text cannot
		// split the query.
		String url = "http://m.newsapp.example/api/infos/search?keyword=" + Uri.encode(keyword)
				+ "&pages=" + pages;
		return HttpUtils.HttpGetMethod(url);
	}
	/**
	 * 根据colcode获取更多infos
	 * @param colcode
	 * @param pages
	 *            当前页
	 * @param diviceid
	 * @return
	 */
	public static String searchColcode(String colcode, int pages, String diviceid) {

		// kindcode is sent empty, so colcode alone selects the items.
		String url = "http://m.newsapp.example/api/infos?kindcode=&colcode=" + colcode
				+ "&pages=" + pages+"&diviceid=" + diviceid;
		return HttpUtils.HttpGetMethod(url);
	}
	
	
	
	/**
	 * 获取支付信息
	 * @param infocode
	 * @param useruid
	 * @return
	 */
	public static String getPayMethod(String infocode,String useruid){
		// infokind is fixed to report.
		String url="http://m.newsapp.example/api/unifiedorder?infocode="+infocode+"&infokind=report&useruid="+useruid;
		return HttpUtils.HttpGetMethod(url);
	}
	
	/**
	 * 获取分享信息
	 * @param infocode
	 * @return
	 */
	public static String getShareMethod(String infocode){
		// infokind is fixed to news.
		String url="http://m.newsapp.example/api/shares?infocode="+infocode+"&infokind=news";
		return HttpUtils.HttpGetMethod(url);
	}
	
	/**
	 * 获取更多消息类别
	 * @param type
	 * @param pages
	 * @param useruid
	 * @return
	 */
	public static String getMoreMess(String type,int pages,String useruid){
		// type becomes a path segment after infos/; for example type "a" and pages 2 give
		// infos/a?pages=2&useruid= followed by the id.
		String url="http://m.newsapp.example/api/infos/"+type+"?pages="+pages+"&useruid="+useruid;
		return HttpUtils.HttpGetMethod(url);
	}
}
