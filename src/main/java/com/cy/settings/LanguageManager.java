/*
 * Manages the app's display language. It maps language codes to display names and Locales, applies
 * a choice to the resources' configuration and saves it in the default shared preferences.
 * getSavedLanguage falls back to the system locale's language while the stored value is still the
 * "-1" default. getLanguageOptions builds picker rows from the language list and marks the saved
 * code. restartApp relaunches the package's launch activity with a "setupL" extra.
 */
package com.cy.settings;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.xyz.speedtest.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LanguageManager {
    private final String chinese = "zh";
    private final String chineseSimplified = "zh-cn";
    private final String chineseTraditional = "zh-TW";
    private Context context;
    private final String english = "en";
    /**
     * Codes in picker order, filled by the constructor with "zh", "zh-TW" and "en"; the lookups
     * also accept "zh-cn", but it is never listed.
     */
    private List<String> languages = new ArrayList<String>();
    private SharedPreferences prefs;
    private final String prefKey = "language";
    /**
     * Default for a missing preference, which getSavedLanguage reads as "nothing chosen".
     */
    private final String unsetValue = "-1";

    public LanguageManager(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        languages.clear();
        languages.add(chinese);
        languages.add(chineseTraditional);
        languages.add(english);
    }

    public void restartApp() {
        // The context must be a ContextWrapper, such as an Activity. getLaunchIntentForPackage
        // returns null when the package has no launcher activity.
        Intent i = ((ContextWrapper) this.context).getBaseContext().getPackageManager().getLaunchIntentForPackage(((ContextWrapper) this.context).getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("setupL", "1");
        this.context.startActivity(i);
    }

    public void setLanguage(String language) {
        Resources res = this.context.getResources();
        Configuration conf = res.getConfiguration();
        // An unrecognised code makes toLocale return null, and that null is assigned here.
        conf.locale = toLocale(language);
        res.updateConfiguration(conf, res.getDisplayMetrics());
        // The code is stored only after the configuration has been updated, and getSavedLanguage
        // reads it back later.
        this.prefs.edit().putString(prefKey, language).commit();
    }

    public String getLanguageName(String language) {
        String s = "";
        if (language != null && language.length() > 0) {
            // "zh" and "zh-cn" share the simplified Chinese name, while null, empty or unknown
            // codes give "".
            if (chinese.equals(language) || chineseSimplified.equals(language)) {
                s = this.context.getResources().getString(R.string.setup_name_language_china);
            } else if (chineseTraditional.equals(language)) {
                s = this.context.getResources().getString(R.string.setup_name_language_china_tw);
            } else if (english.equals(language)) {
                s = this.context.getResources().getString(R.string.setup_name_language_English);
            }
        }
        return s;
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it alter later picker rows.
     */
    public List<String> getLanguages() {
        return this.languages;
    }

    /**
     * For example, with nothing saved and Locale.CHINA as the system locale, the code is "zh",
     * which gives the simplified Chinese name; a system language of "fr" gives "".
     */
    public String getCurrentLanguageName() {
        return getLanguageName(getSavedLanguage());
    }

    public Locale toLocale(String lang) {
        Locale l = null;
        if (lang != null && lang.length() > 0) {
            if (chinese.equals(lang) || chineseSimplified.equals(lang)) {
                l = Locale.CHINA;
            } else if (chineseTraditional.equals(lang)) {
                l = Locale.TAIWAN;
            } else if (english.equals(lang)) {
                l = Locale.ENGLISH;
            }
        }
        return l;
    }

    public String getSavedLanguage() {
        String selectedLang = this.prefs.getString(prefKey, unsetValue);
        if (unsetValue.equals(selectedLang)) {
            return getSystemLanguage();
        }
        return selectedLang;
    }

    public String getSystemLanguage() {
        // getLanguage returns only the language part, e.g. "zh" for Locale.TAIWAN, so this
        // fallback never yields "zh-TW".
        return this.context.getResources().getConfiguration().locale.getLanguage();
    }

    public List<Map<String, String>> getLanguageOptions() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        String slang = getSavedLanguage();
        for (int i = 0; i < this.languages.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            if (!chineseSimplified.equals(this.languages.get(i))) {
                map.put("language", getLanguageName(this.languages.get(i)));
                // Exact string match: under a Taiwan system locale with nothing saved, the
                // fallback "zh" marks the simplified row, not the traditional one.
                if (slang.equals(this.languages.get(i))) {
                    map.put("ischoose", "1");
                } else {
                    map.put("ischoose", "0");
                }
                list.add(map);
            }
        }
        return list;
    }
}
