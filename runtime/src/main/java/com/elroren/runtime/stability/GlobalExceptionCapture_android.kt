/*
 * Wraps the JVM default uncaught-exception handler: it reports each crash with its thread name,
 * then forwards to any previous handler, and the returned handle restores that handler.
 */
package com.elroren.runtime.stability

public val platformUnhandledStackCapture: UnhandledStackCapture =
    UnhandledStackCapture.Full

public fun installPlatformUnhandledExceptionCapture(
    onUnhandled: (Throwable, String) -> Unit,
): GlobalExceptionCaptureHandle {
    val previous = Thread.getDefaultUncaughtExceptionHandler()
    val handler = Thread.UncaughtExceptionHandler { thread, throwable ->
        runCatching { onUnhandled(throwable, thread.name) }
        previous?.uncaughtException(thread, throwable)
    }
    Thread.setDefaultUncaughtExceptionHandler(handler)
    return object : GlobalExceptionCaptureHandle {
        override fun uninstall() {
            // Restores only if ours is still installed, leaving later handlers in place.
            if (Thread.getDefaultUncaughtExceptionHandler() === handler) {
                Thread.setDefaultUncaughtExceptionHandler(previous)
            }
        }
    }
}
