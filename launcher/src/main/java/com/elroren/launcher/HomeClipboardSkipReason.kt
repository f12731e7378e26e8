/*
 * Lists the reasons a clipboard check can end without opening a route, carried by
 * HomeClipboardResult.Skipped.
 */
package com.elroren.launcher

internal enum class HomeClipboardSkipReason {
    MissingAccount,
    PrivacyNotAgreed,
    Disabled,
    ReadFailed,
    Empty,
    MultipleUrls,
    Unsupported,
    RevisionUnavailable,
    Duplicate,
    StaleRequest,
}
