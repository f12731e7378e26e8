package com.elroren.web.android

/**
 * Handle for abandoning a pending permission prompt; cancel is harmless after completion.
 */
interface AndroidWebMediaPermissionLease {
    fun cancel()
}
