/*
 * Opens an external app by firing a view intent for its URI scheme and reports whether any
 * installed app handled it.
 */
package com.elroren.platform.android.externalapp

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.elroren.runtime.externalapp.CozeExternalApp
import com.elroren.runtime.externalapp.CozeExternalAppOpenResult
import com.elroren.runtime.externalapp.CozeExternalAppService

/**
 * startActivity defaults to the application context's launcher but can be swapped to capture
 * intents.
 */
class AndroidCozeExternalAppService(
    context: Context,
    private val startActivity: (Intent) -> Unit = context.applicationContext::startActivity,
) : CozeExternalAppService {
    override suspend fun open(app: CozeExternalApp): CozeExternalAppOpenResult =
        when (app) {
            CozeExternalApp.Wechat -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("weixin://")).apply {
                    // Required because the intent is started from a non-Activity context.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                try {
                    startActivity(intent)
                    CozeExternalAppOpenResult.Opened
                } catch (e: ActivityNotFoundException) {
                    // No handler for the scheme becomes Unavailable; other exceptions still
                    // propagate.
                    CozeExternalAppOpenResult.Unavailable
                }
            }
        }
}
