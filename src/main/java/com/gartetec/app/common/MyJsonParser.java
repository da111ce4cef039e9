package com.gartetec.app.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyJsonParser {
 
    private static Gson gson = new Gson();
    private static JsonParser parser = new JsonParser();
 
    /**
     * Convert string with JSON array structure to object array
     * 
     * @param setJSONString String with JSON array structure
     * @param setClass Type of object to get
     * @return Object array
     * @throws Exception
     */
    public static <T> ArrayList<T> jsonStringToArrayList(String setJSONString, Class<T> setClass) throws Exception {
        try {
            ArrayList<T> result = new ArrayList<T>();
            JsonArray jsonArray = parser.parse(setJSONString).getAsJsonArray();         
  
            for(JsonElement obj : jsonArray)
            {
                T newObject = gson.fromJson(obj, setClass);
                result.add(newObject);
            }
  
            return result;
        } catch (Exception e) {
            throw e;
        }
    }
    
    /**
     * Convert string with JSON array structure to list
     * ex:
     *         Type listType = new TypeToken<List<YourObjectType>>() {}.getType();
     *         List<YourObjectType> yourObjectTypeList = callYourJsonParserMethod("json", listType);
     * @param setJSONString String with JSON array structure
     * @param type Type to get
     * @return List
     * @throws Exception
     */
    public static <T> List<T> jsonStringToList(String setJSONString, Type type) throws Exception {
    	try {
            List<T> result = gson.fromJson(setJSONString, type);
            return result;
      } catch (Exception e) {
          throw e;
      }
    }
    
    public static <T> T jsonStringToObject(String setJSONString, Class<T> setClass) throws Exception {
        try {
 
            return gson.fromJson(setJSONString, setClass);
        } catch (Exception e) {
            throw e;
        }
    }
 
    public static <T> T jsonStringToObject(String setJSONString, Class<T> setClass, String outerLayer) throws Exception {
        try {
            JsonObject json = new JsonParser().parse(setJSONString).getAsJsonObject();
            return (!TextUtils.isEmpty(outerLayer)) ? gson.fromJson(json.get(outerLayer), setClass) : gson.fromJson(json, setClass);
        } catch (Exception e) {
            throw e;
        }
    }
 
    public static <T> T jsonStringToObject(String setJSONString, Type type) {
        return gson.fromJson(setJSONString, type);
    }
}
