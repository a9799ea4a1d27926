/*
 * Wraps fastjson parsing so blank or non-JSON text gives an empty result instead of an error:
 * objects fall back to a new instance from the no-arg constructor, arrays to an empty ArrayList.
 */
package com.renretec.yeswant.common.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;

import java.util.ArrayList;
import java.util.List;

public class JSON {
	
	public static final <T> T parseObject(String jsonText, Class<T> clazz) {
		// Text not wrapped in braces, e.g. "abc", also gets the empty instance; a class without a
		// usable no-arg constructor turns this into a JSONException.
		if (TextUtils.isEmpty(jsonText) || !jsonText.startsWith("{") || !jsonText.endsWith("}") || "{}".equals(jsonText)) {
			try {
				return clazz.newInstance();
			} catch (Exception e) {
				throw new JSONException(clazz.getSimpleName() + " need a empty constructor !!! ");
			}
		}
		
		return com.alibaba.fastjson.JSON.parseObject(jsonText, clazz);
	}
	
	public static final <T> List<T> parseArray(String jsonText, Class<T> clazz) {
		if (TextUtils.isEmpty(jsonText) || "[]".equals(jsonText) || !jsonText.startsWith("[") || !jsonText.endsWith("]")) return new ArrayList<T>();
		return com.alibaba.fastjson.JSON.parseArray(jsonText, clazz);
	}
}
