/*
 * Stores and reads single values in a private SharedPreferences file chosen by name. putValue
 * picks the typed setter from the runtime type of the value, and getValue picks the typed getter
 * from the runtime type of the default, so a value should be read back with a default of the same
 * type. A null context falls back to the application context, which every overload without a
 * context relies on. Writes use apply, so later reads see them at once while the disk write
 * happens in the background.
 */
package com.renretec.yeswant.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renretec.yeswant.ApplicationManager;

/**
 * Values kept in a named SharedPreferences file. A read returns the stored value in the type of
 * its default (String, Integer, Long, Float or Boolean).
 */
public class SharePFUtil {

    /**
     * Every access passes through here; a null context is replaced by the one from
     * ApplicationManager, so overloads with and without a context reach the same files.
     */
    private static SharedPreferences sp(Context context, String fileName) {
        if (context == null) {
            context = ApplicationManager.getInstance().getYesApplication();
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = sp(context, fileName).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Anything other than Integer, Long, Float or Boolean is stored as its toString text,
            // so a Double or another object can only be read back as a String; null goes to
            // putString, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object getValue(Context context, String fileName, String key, Object defaultValue) {
        SharedPreferences sp = sp(context, fileName);
        // If the key was stored with another type, the typed getter throws ClassCastException and
        // the catch returns the default itself.
        try {
            if (defaultValue instanceof Integer) {
                // The typed getter returns a primitive, which is boxed again for the Object
                // result.
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            }
            // Any other default, including null or a String, reads a string; when the key is
            // absent a non-String default comes back as its toString text, not as the original
            // object.
            return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        } catch (ClassCastException e) {
            // stored under another type
            return defaultValue;
        }
    }

    public static void putValue(String fileName, String key, Object value) {
        putValue(null, fileName, key, value);
    }

    public static void put(String fileName, String key, Object value) {
        putValue(null, fileName, key, value);
    }

    public static void saveValue(String fileName, String key, Object value) {
        putValue(null, fileName, key, value);
    }

    public static void setParam(String fileName, String key, Object value) {
        putValue(null, fileName, key, value);
    }

    public static Object getValue(String fileName, String key, Object defaultValue) {
        return getValue(null, fileName, key, defaultValue);
    }

    public static Object get(String fileName, String key, Object defaultValue) {
        return getValue(null, fileName, key, defaultValue);
    }

    public static Object getParam(String fileName, String key, Object defaultValue) {
        return getValue(null, fileName, key, defaultValue);
    }

    public static boolean contains(String fileName, String key) {
        return sp(null, fileName).contains(key);
    }

    public static void remove(String fileName, String key) {
        // Removing a missing key has no effect; like every write here, the change is applied in
        // the background.
        sp(null, fileName).edit().remove(key).apply();
    }

    /** Removes every value of the file. */
    public static void clear(String fileName) {
        sp(null, fileName).edit().clear().apply();
    }

    /**
     * Same as clear: the whole file is emptied, not a single key.
     */
    public static void remove(String fileName) {
        clear(fileName);
    }
}
