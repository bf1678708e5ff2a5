/*
 * Converts an org.json JSONObject into a typed model by serializing it to a string and letting
 * Gson fill the fields of the given class.
 */
package com.zenrilia.shufaapp.global.requests.base;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class AppJsonObject {
    public static <T> T parse(JSONObject obj, Class<T> classOfT) throws JsonSyntaxException {
        // A null object is reported as a JsonSyntaxException, so callers handle it the same way as
        // malformed JSON.
        if (obj == null) {
            throw (new JsonSyntaxException("json parse error"));
        }
        T result = null;
        String objStr = obj.toString();
        
        if (objStr != null) {
            Gson gson = new Gson();
            result = gson.fromJson(objStr, classOfT);
        } else {
            throw (new JsonSyntaxException("string empty"));
        }
        
        return result;
    }
}
