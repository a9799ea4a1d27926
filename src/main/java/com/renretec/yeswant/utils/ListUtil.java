/*
 * Collection helpers: a test for a null or empty collection, and a reflective lookup that finds
 * the list element whose named field equals that field in a sample object.
 */
package com.renretec.yeswant.utils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ListUtil {
	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.size() <= 0;
	}

	/**
	 * The field is looked up with getDeclaredField on the sample's class, so only fields declared
	 * there are found, not inherited ones. Returns the first matching element. Returns null when
	 * an input is null or empty, when the field does not exist, or when the sample's value is
	 * null.
	 */
	public static Object findByFieldValue(List<?> objectList, Object object, String field) {
		Object result = null;
		Class<?> clazz = null;
		if (objectList != null && objectList.size() > 0 && object != null && field != null && !"".equals(field)) {
			clazz = object.getClass();
			try {
				Field setField = clazz.getDeclaredField(field);
				setField.setAccessible(true);
				Object tempObject = setField.get(object);
				if (tempObject != null) {
					Iterator<?> iterator = objectList.iterator();
					while(iterator.hasNext()) {
						Object o = iterator.next();
						Object value = setField.get(o);
						// An element with a null field value is skipped and the search goes on.
						if (value == null) {
							continue;
						}
						if (value.equals(tempObject)) {
							result = o;
							break;
						}
					}
				}
			} catch (NoSuchFieldException e) {

			} catch (IllegalAccessException e) {

			}
		}

		return result;
	}
}
