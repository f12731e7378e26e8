package com.elroren.feature.chat

import android.util.Log

internal fun logPlatformChatBubbleDiagnostic(
    tag: String,
    message: String
) {
    // Any logging failure other than the unmocked-Log case still reaches the caller.
    try {
        Log.i(tag, message)
    } catch (throwable: RuntimeException) {
        // Local JVM unit tests use an unmocked android.util.Log; ignore only that failure.
        if (throwable.message.orEmpty().startsWith("Method i in android.util.Log not mocked.").not()) {
            throw throwable
        }
    }
}
