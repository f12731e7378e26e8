/*
 * Runs the app's one-time startup: platform services, remote config sync, production and privacy
 * setup, logging and a pay layout fix. Double-checked locking on a volatile flag means repeated or
 * concurrent calls perform it at most once.
 */
package com.elroren.app

import android.app.Application
import android.content.Context

import com.elroren.applog.AppLogHelper
import com.elroren.experience.ExperienceRemoteConfigSync
import com.elroren.launcher.initializeCozeKmpPlatformServices

object AppBootstrap {
    @Volatile
    private var initialized = false

    fun initialize(context: Context) {
        if (initialized) return
        synchronized(this) {
            if (initialized) return
            val appContext = context.applicationContext
            initializeCozeKmpPlatformServices()
            ExperienceRemoteConfigSync.start(appContext)
            initializeAndroidProduction(appContext)
            AppLogHelper.initialize(appContext)
            PayActivityLayoutFix.register(appContext as Application)
            // Set last, so an exception in any step leaves the flag false and a later call runs
            // every step again.
            initialized = true
        }
    }
}
