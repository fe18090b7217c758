/*
 * Reads return the given default when the key is absent; each setter commits through apply, which
 * updates memory at once and writes to disk in the background.
 */
package tv.milerio.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file. Keys may be any object (message ids are ints); they are stored
 * under String.valueOf(key).
 */
public class PreferenceStore {

    private final SharedPreferences prefs;

    public PreferenceStore(Context context, String fileName) {
        // MODE_PRIVATE restricts the file to this app.
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(Object key, boolean defValue) {
        // String.valueOf turns a null key into "null", so a null key reads and writes the entry
        // named "null".
        return prefs.getBoolean(String.valueOf(key), defValue);
    }

    public int getInt(Object key, int defValue) {
        // SharedPreferences throws ClassCastException when the key was stored with a different
        // type.
        return prefs.getInt(String.valueOf(key), defValue);
    }

    public long getLong(Object key, long defValue) {
        return prefs.getLong(String.valueOf(key), defValue);
    }

    public String getString(Object key, String defValue) {
        return prefs.getString(String.valueOf(key), defValue);
    }

    public void setBoolean(Object key, boolean value) {
        // Each setter opens its own editor, so two calls are two separate writes.
        prefs.edit().putBoolean(String.valueOf(key), value).apply();
    }

    public void setInt(Object key, int value) {
        prefs.edit().putInt(String.valueOf(key), value).apply();
    }

    public void setLong(Object key, long value) {
        prefs.edit().putLong(String.valueOf(key), value).apply();
    }

    public void setString(Object key, String value) {
        prefs.edit().putString(String.valueOf(key), value).apply();
    }

    public void remove(Object key) {
        // Removing a key that is not present leaves the file unchanged.
        prefs.edit().remove(String.valueOf(key)).apply();
    }
}
