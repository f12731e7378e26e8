/*
 * Writes image diagnostics to the Android log and stdout; redirect lookup always yields null.
 */
package com.elroren.feature.chat

import android.util.Log

internal fun chatImagePlatformLog(tag: String, message: String) {
    // Swallowing RuntimeException lets logging run where the Log methods throw.
    try { Log.w(tag, message) } catch (_: RuntimeException) { }
    println("[$tag] $message")
}

internal suspend fun resolvePlatformChatImageRedirectLocation(url: String): String? = null
