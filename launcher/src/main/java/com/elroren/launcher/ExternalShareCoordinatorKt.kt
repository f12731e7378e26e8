/*
 * Sets the dedup window and builds request fingerprints from the id plus the fingerprint source.
 * It also decides when the page lifecycle allows an inbound share to be dispatched.
 */
@file:JvmName("ExternalShareCoordinatorKt")

package com.elroren.launcher

const val EXTERNAL_SHARE_DEDUP_WINDOW_MILLIS: Long = 10_000L

internal fun CozeExternalShareRequest.requestFingerprint(): String =
    "$id:${fingerprintSource()}"

fun shouldDispatchInboundExternalShare(
    pageLifecycleState: CozeProductionPageLifecycleState,
    appHostActive: Boolean,
    appForeground: Boolean,
    pageSettled: Boolean,
): Boolean = when (pageLifecycleState) {
    CozeProductionPageLifecycleState.Active -> true
    // An inactive page dispatches only when the host is active, the app is in the foreground and
    // the page has settled.
    CozeProductionPageLifecycleState.Inactive ->
        appHostActive && appForeground && pageSettled
    else -> false
}
