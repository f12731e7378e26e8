/*
 * Outcome of a clipboard check: a route to open, or the reason it was skipped.
 */
package com.elroren.launcher

internal sealed interface HomeClipboardResult {
    data class OpenRoute(val route: String) : HomeClipboardResult
    data class Skipped(val reason: HomeClipboardSkipReason) : HomeClipboardResult
}
