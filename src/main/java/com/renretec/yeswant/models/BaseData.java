/*
 * Base class for the app's models, with a shared id, a creation time and an untyped extra slot,
 * plus JSON persistence and ordering. writePreference serializes the whole object with fastjson
 * into shared preferences through SharePFUtil. readPreference parses the stored text back into a
 * temporary instance of the same runtime class and copies its non-null fields onto this one.
 * compareTo orders objects by created_at, newest first. The overloads without a Context use the
 * application object from ApplicationManager.
 */
package com.renretec.yeswant.models;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.utils.SharePFUtil;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * T is the concrete subtype to compare against, so lists of one model type can be sorted.
 */
public class BaseData<T extends BaseData> implements Serializable, Comparable<T> {
    String id;
    long created_at;
    /**
     * Untyped; it holds whatever the caller attaches.
     */
    Object mExtra;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getExtra() {
        return mExtra;
    }

    public void setExtra(Object extra) {
        this.mExtra = extra;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void writePreference(Context cxt, String key, String pKey) {
        String str = JSON.toJSONString(this);
        SharePFUtil.putValue(cxt, key, pKey, str);
    }

    public void writePreference(String key, String pKey) {
        writePreference(ApplicationManager.getInstance().getYesApplication(), key, pKey);
    }

    public void readPreference(Context cxt, String key, String pKey) {
        // Falls back to "{}" when nothing is stored. That parses to an instance with no object
        // fields set, so no object field is copied.
        String str = (String) SharePFUtil.getValue(cxt, key, pKey, "{}");
        T data = (T) JSON.parseObject(str, this.getClass());

        // getDeclaredFields lists only fields declared by the runtime class itself. Inherited
        // fields such as BaseData's id and created_at are therefore copied only when a subclass
        // redeclares them.
        Field[] fields = this.getClass().getDeclaredFields();

        // copy every non-null field of the stored copy into this instance
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                // Primitive fields come back boxed and are never null, so they are always copied,
                // including a 0 that was never stored.
                Object object = field.get(data);
                if (object != null) {
                    field.set(this, object);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void readPreference(String key, String pKey) {
        readPreference(ApplicationManager.getInstance().getYesApplication(), key, pKey);
    }

    public String toString() {
        return JSON.toJSONString(this, true);
    }

    @Override
    public int compareTo(T another) {
        return this.getCreated_at() < another.getCreated_at() ? 1 : (this.getCreated_at() == another.getCreated_at() ? 0 : -1);
    }


}
