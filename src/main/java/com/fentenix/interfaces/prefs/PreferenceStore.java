/*
 * Reads long values from the private "pay_default" SharedPreferences file, opened with a given
 * Context or with the application context from AppContext.
 */
package com.fentenix.interfaces.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.AppContext;

public class PreferenceStore {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PreferenceStore() {
        initPrefs(AppContext.getInstance().getContext());
    }

    public PreferenceStore(Context context) {
        initPrefs(context);
    }

    private void initPrefs(Context context) {
        String preferenceFile = "pay_default";
        prefs = context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public long readLong(String key, long def) {
        // Returns def when the key is absent.
        return prefs.getLong(key, def);
    }
}
