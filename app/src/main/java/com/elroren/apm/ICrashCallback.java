/*
 * Receives crash message text from NpthImpl and can be handed the Application.
 */
package com.elroren.apm;

import android.app.Application;

public interface ICrashCallback {

    void onCrash(String simpleStackTrace);
    void setApplication(Application application);
}
