/*
 * Connects the runtime web service to Android. openExternal passes the URL to whatever activity
 * handles ACTION_VIEW. authenticate hands off to an optional authenticator and fails with an error
 * when none was supplied.
 */
package com.elroren.platform.android.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.elroren.runtime.web.CozeSystemWebService

class AndroidCozeSystemWebService(
    context: Context,
    private val authenticator: AndroidCozeWebAuthenticator? = null,
) : CozeSystemWebService {
    private val appContext = context.applicationContext

    override suspend fun openExternal(url: String, darkTheme: Boolean) {
        // The intent is started from the application context rather than an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is added.
        appContext.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }

    override suspend fun authenticate(url: String, callbackUrlScheme: String): String {
        val installedAuthenticator = authenticator
            ?: error("AndroidCozeWebAuthenticator is not installed")
        return installedAuthenticator.authenticate(url, callbackUrlScheme)
    }
}
