/*
 * Stores the preparer's values in one private SharedPreferences file: the version, md5 and
 * signature of the last downloaded zip, and a flag for an unfinished download. A lazily created
 * singleton backs it, and empty strings are the defaults that existsDownloadFile checks for.
 */
package com.bytedance.lynx.webview.preparation;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.lynx.webview.internal.TTWebContext;

/**
 * Singleton to manage SharedPreferences operations
 */
public class PreparationPrefs {
    private static final String SP_NAME = "LibraryPreparerNG_Prefs";

    private static final String KEY_DOWNLOAD_TASK_INCOMPLETE = "download_task_incomplete";
    private static final String DOWNLOADED_SO_VERSION = "downloaded_so_version";
    private static final String DOWNLOADED_SO_MD5 = "downloaded_so_md5";
    private static final String DOWNLOADED_SO_SIGNATURE = "downloaded_so_signature";

    private final SharedPreferences mConfig;
    /**
     * Volatile so the double-checked locking in getInstance never hands out an instance that is
     * not fully built.
     */
    private static volatile PreparationPrefs sInstance;

    private PreparationPrefs() {
        // Needs the TTWebContext context to be set before the first getInstance call.
        mConfig = TTWebContext.getInstance().getContext().getSharedPreferences(
                SP_NAME, Context.MODE_PRIVATE);
    }

    public static PreparationPrefs getInstance() {
        if (sInstance == null) {
            synchronized (PreparationPrefs.class) {
                if (sInstance == null) {
                    sInstance = new PreparationPrefs();
                }
            }
        }
        return sInstance;
    }

    public void saveDownloadedSoInfo(String version, String md5, String signature) {
        SharedPreferences.Editor editor = mConfig.edit();
        editor.putString(DOWNLOADED_SO_VERSION, version);
        editor.putString(DOWNLOADED_SO_MD5, md5);
        editor.putString(DOWNLOADED_SO_SIGNATURE, signature);
        // commit writes synchronously, so the three values are on disk when this returns.
        editor.commit();
    }

    public String getDownloadedSoVersion() {
        return mConfig.getString(DOWNLOADED_SO_VERSION, "");
    }

    public String getDownloadedSoMd5() {
        return mConfig.getString(DOWNLOADED_SO_MD5, "");
    }

    public String getDownloadedSoSignature() {
        return mConfig.getString(DOWNLOADED_SO_SIGNATURE, "");
    }

    public void setDownloadTaskIncomplete(boolean incomplete) {
        // apply writes in the background, unlike saveDownloadedSoInfo's synchronous commit.
        mConfig.edit()
                .putBoolean(KEY_DOWNLOAD_TASK_INCOMPLETE, incomplete)
                .apply();
    }

    public boolean isDownloadTaskIncomplete() {
        return mConfig.getBoolean(KEY_DOWNLOAD_TASK_INCOMPLETE, false);
    }

    public void clear() {
        // Removes every key in this prefs file, including the downloaded info, so
        // existsDownloadFile then returns false.
        mConfig.edit().clear().apply();
    }
}
