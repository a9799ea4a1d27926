/*
 * Opens TagListActivity for a tag group and copies any extra key-value pairs the caller supplies
 * into the intent.
 */
package com.renretec.yeswant.common.helper;

import android.content.Context;
import android.content.Intent;

import com.renretec.yeswant.activities.TagListActivity;
import com.renretec.yeswant.models.TagGroup;

import java.io.Serializable;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 标签组相关动作helper
 * 
 */
public class TagGroupHelper {

	public static void openTagList(Context context, TagGroup group,
						Map<String, Object> extraData) {
		Intent intent = new Intent(context, TagListActivity.class);
		intent.putExtra("key_tag_group", group);
		// A null map adds no extras.
		if (extraData != null) {
			Set<Entry<String, Object>> entries = extraData.entrySet();
			for (Entry<String, Object> en : entries) {
				// Each value is cast to Serializable, so a non-null value that does not implement
				// it throws ClassCastException here.
				intent.putExtra(en.getKey(), (Serializable) en.getValue());
			}
		}
		context.startActivity(intent);
	}

}
