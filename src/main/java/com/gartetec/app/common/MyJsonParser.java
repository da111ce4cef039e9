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
     * @param jsonString String with JSON array structure
     * @param classOfT Type of object to get
     * @return Object array
     * @throws Exception
     */
    public static <T> ArrayList<T> jsonStringToArrayList(String jsonString, Class<T> classOfT) throws Exception {
        ArrayList<T> result = new ArrayList<T>();
        JsonArray jsonArray = parser.parse(jsonString).getAsJsonArray();         

        for(JsonElement obj : jsonArray)
        {
            result.add(gson.fromJson(obj, classOfT));
        }

        return result;
    }
    
    /**
     * Convert string with JSON array structure to list
     * ex:
     *         Type listType = new TypeToken<List<YourObjectType>>() {}.getType();
     *         List<YourObjectType> yourObjectTypeList = callYourJsonParserMethod("json", listType);
     * @param jsonString String with JSON array structure
     * @param type Type to get
     * @return List
     * @throws Exception
     */
    public static <T> List<T> jsonStringToList(String jsonString, Type type) throws Exception {
        return gson.fromJson(jsonString, type);
    }
    
    public static <T> T jsonStringToObject(String jsonString, Class<T> classOfT) throws Exception {
        return gson.fromJson(jsonString, classOfT);
    }
 
    public static <T> T jsonStringToObject(String jsonString, Class<T> classOfT, String outerLayer) throws Exception {
        JsonObject json = new JsonParser().parse(jsonString).getAsJsonObject();
        return (!TextUtils.isEmpty(outerLayer)) ? gson.fromJson(json.get(outerLayer), classOfT) : gson.fromJson(json, classOfT);
    }
 
    public static <T> T jsonStringToObject(String jsonString, Type type) {
        return gson.fromJson(jsonString, type);
    }
}
