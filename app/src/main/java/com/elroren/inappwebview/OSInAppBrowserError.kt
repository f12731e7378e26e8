package com.elroren.inappwebview

internal fun Int.formatErrorCode(): String {
    // Pads to four digits, so 5 gives "OS-PLUG-IABP-0005"; longer numbers are kept whole.
    return "OS-PLUG-IABP-${this.toString().padStart(4, '0')}"
}

/** Where a page is opened. */
enum class OSInAppBrowserTarget(val displayName: String) {
    EXTERNAL_BROWSER("External Browser"),
    SYSTEM_BROWSER("System Browser"),
    WEB_VIEW("Web View"),
}

/** Errors the in-app web view plugin rejects a call with: a message and an "OS-PLUG-IABP-NNNN" code. */
sealed class InAppWebViewError(val code: String, val message: String) {
    class InputArgumentsIssue(target: OSInAppBrowserTarget) :
        InAppWebViewError(5.formatErrorCode(), "The '${target.displayName}' input parameters aren't valid.")

    data object InvalidURL :
        InAppWebViewError(6.formatErrorCode(), "The URL to be opened is invalid. It is either empty or not http(s).")

    class OpenFailed(url: String, target: OSInAppBrowserTarget) :
        InAppWebViewError(7.formatErrorCode(), "Couldn't open '$url' using ${target.displayName}.")

    data object CloseFailed :
        InAppWebViewError(8.formatErrorCode(), "There's no browser view to close.")
}
