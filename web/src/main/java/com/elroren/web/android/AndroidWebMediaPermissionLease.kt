/*
 * Handle for one request; cancel settles it if still pending, otherwise nothing.
 */
package com.elroren.web.android

fun interface AndroidWebMediaPermissionLease {
    fun cancel()
}
