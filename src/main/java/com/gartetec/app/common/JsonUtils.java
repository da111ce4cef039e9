/*
 * Turns server JSON text into News beans: getNewsList reads the "datalist" array and copies eight
 * fields of each item, and getNewsDetail copies six fields of one object. JSONException is caught
 * and logged, so callers get whatever was filled before the failure instead of an exception.
 */
package com.gartetec.app.common;

import com.gartetec.app.bean.News;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static ArrayList<News> getNewsList(String jsonStr) {
		// Stays empty when the text is not valid JSON or has no "datalist" array.
		ArrayList<News> list = new ArrayList<News>();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			JSONArray newsList = jsonObj.getJSONArray("datalist");
			for (int i = 0; i < newsList.length(); i++) {
				JSONObject jsonItem = newsList.getJSONObject(i);
				News news = new News();
				// getString throws on a missing key, which ends the loop; if the third item lacks
				// "summary", the list returned holds only the first two.
				news.setLid(jsonItem.getString("lid"));
				news.setInfoid(jsonItem.getString("infoid"));
				news.setInfocode(jsonItem.getString("infocode"));
				news.setCyear(jsonItem.getString("cyear"));
				news.setInfotitle(jsonItem.getString("infotitle"));
				news.setInfotime(jsonItem.getString("infotime"));
				news.setIsred(jsonItem.getString("isred"));
				news.setSummary(jsonItem.getString("summary"));
				list.add(news);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static News getNewsDetail(String jsonStr) {
		News news = new News();
		try {
			JSONObject jsonItem = new JSONObject(jsonStr);
			// A missing key stops parsing at that point, leaving this and every later field null.
			news.setTitle(jsonItem.getString("title"));
			news.setInfocode(jsonItem.getString("infocode"));
			news.setSource(jsonItem.getString("source"));
			news.setEditTime(jsonItem.getString("EditTime"));
			news.setSummary(jsonItem.getString("summary"));
			news.setContent(jsonItem.getString("content"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return news;
	}

}
