/*
 * Callback contract reporting a session switch with the new ID; oldSessionId is nullable, so
 * implementations must handle null.
 */
package com.bytedance.applog.priority.original

interface AppSessionListener {

    fun onSessionChanged(
        isForegroundSession: Boolean,
        newSessionId: String,
        oldSessionId: String?
    )
}
