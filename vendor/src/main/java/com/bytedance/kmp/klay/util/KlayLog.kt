/*
 * Wraps the logger under one tag and swallows logger failures; exception also throws
 * IllegalStateException when KlayEnv.isDebug is set.
 */
package com.bytedance.kmp.klay.util

import com.bytedance.kmp.klay.KlayEnv
import com.bytedance.kmp.log.KmpLogger

internal object KlayLog {

    private const val TAG = "Klay"

    fun d(msg: String, isALogOpen: Boolean = false) {
        runCatching { KmpLogger.d(TAG, msg, isALogOpen) }
    }

    fun exception(message: String) {
        runCatching { KmpLogger.e(TAG, message, true) }
        if (KlayEnv.isDebug) {
            error(message)
        }
    }
}
