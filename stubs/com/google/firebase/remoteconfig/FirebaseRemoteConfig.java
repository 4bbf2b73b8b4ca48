// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (firebase-config is not served by any registry): only
// the members this app calls. There is no Remote Config server here: fetch() succeeds with nothing new, and the
// values come from the in-app defaults XML (<defaultsMap><entry><key/><value/></entry>...), read through the
// resources of FirebaseApp's application context. If FirebaseApp is not initialised yet, the defaults are read on
// the first get once it is.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    private final Map<String, String> defaults = new HashMap<>();
    private int pendingDefaultsResId;
    private FirebaseRemoteConfigSettings settings;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        pendingDefaultsResId = resourceId;
        loadPendingDefaults();
        return Tasks.forResult(null);
    }

    /** No server to ask: completes successfully with no new values. */
    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    /** Nothing was fetched, so nothing new becomes active. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    /** The default value, or "" when the key has none. */
    public synchronized String getString(String key) {
        loadPendingDefaults();
        String value = defaults.get(key);
        return value != null ? value : "";
    }

    /** True for 1/true/t/yes/y/on (any case); false for anything else or a missing key. */
    public synchronized boolean getBoolean(String key) {
        loadPendingDefaults();
        String value = defaults.get(key);
        return value != null && TRUE.matcher(value).matches();
    }

    /** The default value as a long, or 0 when the key is missing or not a number. */
    public synchronized long getLong(String key) {
        loadPendingDefaults();
        String value = defaults.get(key);
        if (value == null) return 0L;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private void loadPendingDefaults() {
        if (pendingDefaultsResId == 0) return;
        Context context;
        try {
            context = FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException notInitialised) {
            return;
        }
        int resId = pendingDefaultsResId;
        pendingDefaultsResId = 0;
        defaults.clear();
        try (XmlResourceParser parser = context.getResources().getXml(resId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value != null ? value : "");
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read Remote Config defaults resource " + resId, e);
        }
    }
}
