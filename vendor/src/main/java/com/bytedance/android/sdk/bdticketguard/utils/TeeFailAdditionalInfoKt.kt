/*
 * Collects device state attached to TEE failure reports: a keyguard and power status code, and a
 * memory snapshot from ActivityManager. Both functions read the application context held by
 * TicketGuardInnerFrameWork. A missing context, or an error inside a system-service call, turns
 * into a sentinel value (-3) or a MemInfo carrying only an error message, instead of escaping to
 * the caller.
 */
@file:JvmName("TeeFailAdditionalInfoKt")

package com.bytedance.android.sdk.bdticketguard.utils

import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.os.PowerManager
import com.bytedance.android.sdk.bdticketguard.TGLog
import com.bytedance.android.sdk.bdticketguard.TicketGuardInnerFrameWork
import com.bytedance.android.sdk.bdticketguard.setting.TicketGuardSettings
import com.bytedance.android.sdk.bdticketguard.summarize

private const val TAG = "TeeFailAdditionalInfo"

// Bit flags: 1 = interactive, 2 = keyguard locked, 4 = keyguard secure; -2 = monitor disabled, -3 = unavailable.
internal fun getKeyGuardStatus(): Int {
    // The settings switch is checked first, so -2 is returned even when no context is available.
    if (!TicketGuardSettings.enableKeyGuardStatusMonitor.invoke()) {
        return -2
    }

    with(TicketGuardInnerFrameWork.applicationContext ?: return -3) {
        try {
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager ?: return -3
            val powerManager = getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return -3

            var status = 0

            // Each flag is ORed in independently. For example, screen on and device unlocked but
            // with a secure lock set gives 0x01 | 0x04 = 5.
            if (powerManager.isInteractive) status = status or 0x01
            if (keyguardManager.isKeyguardLocked) status = status or 0x02
            if (keyguardManager.isKeyguardSecure) status = status or 0x04

            return status
        } catch (ex: Exception) {
            TGLog.e(TAG, "getKeyGuardStatus error", ex)
            return -3
        }
    }
}

internal fun getMemoryInfo(): MemInfo {
    return try {
        val context = TicketGuardInnerFrameWork.applicationContext ?: return MemInfo(errorMsg = "context is null")
        val activityManager =  context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)

        // Integer division truncates to whole MiB. For example, 3,221,225,472 bytes gives 3072,
        // and 1,500,000 bytes gives 1.
        val totalMiB = memoryInfo.totalMem / (1024 * 1024)
        val availableMiB = memoryInfo.availMem / (1024 * 1024)

        MemInfo(totalMiB, availableMiB, memoryInfo.lowMemory)
    } catch (ex: Throwable) {
        MemInfo(errorMsg = ex.summarize())
    }
}
