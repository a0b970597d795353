/*
 * Wraps an org.json JSONObject, giving sentinel results instead of exceptions: -1 for ints, "" for
 * strings, null for objects. A failed parse in the constructor leaves _result null. The instance
 * getters catch only JSONException, so on an unparsed _result they throw NullPointerException. The
 * static helpers parse and read in one call and catch Exception, so they return the sentinel for
 * malformed text as well.
 */
package com.dorvovik.api;

import org.json.JSONException;
import org.json.JSONObject;

public class APIJson {
	public JSONObject _result;
	public APIJson(String data)
	{
		try {
			_result = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * A stored value of -1 cannot be told apart from a missing or non-integer key.
	 */
	public int getInt(String data)
	{
		try {
			return _result.getInt(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	public String getString(String data)
	{
		try {
			return _result.getString(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public JSONObject getJSONObject(String data)
	{
		// An empty key returns the whole object
		if ("".equals(data)) {
			return _result;
		}
		try {
			return _result.getJSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null here means the key is missing or its value is not an object.
		return null;
	}
	
	public static int getIntVlaue(String data, String key) {
		try {
			return new APIJson(data).getInt(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public static String getStringVlaue(String data, String key) {
		try {
			return new APIJson(data).getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static JSONObject getJSONObjectVlaue(String data, String key) {
		try {
			return new APIJson(data).getJSONObject(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
