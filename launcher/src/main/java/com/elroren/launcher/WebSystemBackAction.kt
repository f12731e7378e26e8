package com.elroren.launcher

internal enum class WebSystemBackAction {
    CloseSession,
    NavigateHistory,
    CloseRoute,
}

/**
 * With history the page goes back. Without it, a page in the legacy browser chrome closes its
 * session, and any other page leaves the route.
 */
internal fun webSystemBackAction(legacyBrowserChrome: Boolean, canGoBack: Boolean): WebSystemBackAction =
    when {
        canGoBack -> WebSystemBackAction.NavigateHistory
        legacyBrowserChrome -> WebSystemBackAction.CloseSession
        else -> WebSystemBackAction.CloseRoute
    }

/** The legacy toolbar's back button goes back in history, else closes the session. */
internal fun legacyWebToolbarBackAction(canGoBack: Boolean): WebSystemBackAction =
    if (canGoBack) WebSystemBackAction.NavigateHistory else WebSystemBackAction.CloseSession
