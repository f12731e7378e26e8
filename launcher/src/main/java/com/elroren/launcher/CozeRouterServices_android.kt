/*
 * Sets up platform services on Android and sends two diagnostic streams to the Android log.
 * initializeCozeKmpPlatformServices runs KmpServiceManager.init and registers AndroidKmpLogService
 * as the IKmpLogService. A volatile flag, checked both before and inside a lock on
 * KmpServiceManager, makes later calls return early. initializeCozeRouterServices only calls that
 * function.
 */
package com.elroren.launcher

import android.content.Context
import android.util.Log
import com.bytedance.kmp.log.IKmpLogService
import com.bytedance.kmp.spi.KmpServiceManager
import com.elroren.feature.listening.initializeListeningComposeResourceContext

@Volatile
private var cozeKmpPlatformServicesInitialized = false

fun initializeCozeKmpPlatformServices() {
    if (cozeKmpPlatformServicesInitialized) {
        return
    }
    synchronized(KmpServiceManager) {
        if (cozeKmpPlatformServicesInitialized) {
            return
        }
        KmpServiceManager.init()
        KmpServiceManager.put(IKmpLogService::class, AndroidKmpLogService)
        // Set only after init and registration both return, so if either throws, the next call
        // tries again.
        cozeKmpPlatformServicesInitialized = true
    }
}

fun initializeCozeListeningResourceContext(context: Context) {
    initializeListeningComposeResourceContext(context)
}

fun initializeCozeRouterServices() {
    initializeCozeKmpPlatformServices()
}

fun logScheduleRenderDiagnosticToPlatform(message: String) {
    Log.i("CozeScheduleRender", message)
}

fun logProjectMemberDiagnosticToPlatform(message: String) {
    Log.i("ProjectMemberDiagnostics", message)
}
