/*
 * Wraps a JSONObject for reading string fields. It starts from an empty object, so text that
 * cannot be parsed gives an empty response instead of throwing. Parse and lookup errors are
 * logged, and getString returns an empty string for a missing key.
 */
package com.dalvetix.common;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json响应类
 *
 */
public class JsonResponse {
	
	/**
	 * 用JsonObject存储，方便取值
	 */
	private JSONObject json = new JSONObject() ;
	
	/**
	 * 构造函数
	 * @param jsonString
	 */
	public JsonResponse(String jsonString)
	{
		try {
			json = new JSONObject(jsonString) ;
		} catch (JSONException e) {
			Log.e("com.example.common.json", e.toString()) ;	
		}
	}
	
	
	public JsonResponse(JSONObject json)
	{
		this.json = json ;
	}
	
	/**
	 * 取json中的字符串
	 * @param name
	 * @return
	 */
	public String getString(String name)
	{
		String result = "" ;
		try {
			result = json.getString(name) ;
		} catch (JSONException e) {
			Log.e("com.example.common.json", e.toString()) ;	
		}
		
		return result ;
	}
	
	/**
	 * 转成字符串输出
	 */
	public String toString()
	{
		return json.toString() ;
	}
	
}
