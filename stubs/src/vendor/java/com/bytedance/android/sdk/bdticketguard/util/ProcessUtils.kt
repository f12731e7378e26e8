// Stand-in for the ticket-guard SDK's process helper (ProcessUtils): whether the current process is the app's main
// process (its name is the package name).
package com.bytedance.android.sdk.bdticketguard.util

import android.app.Application
import android.content.Context
import android.os.Build

object ProcessUtils {
    fun isMainProcess(context: Context): Boolean {
        val name = if (Build.VERSION.SDK_INT >= 28) Application.getProcessName() else null
        return name == null || name == context.packageName
    }
}
