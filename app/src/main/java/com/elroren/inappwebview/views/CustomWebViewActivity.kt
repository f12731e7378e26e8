package com.elroren.inappwebview.views

/**
 * Shows the error only for a main-frame load whose code is in handledErrorCodes. A null code never
 * shows it.
 */
internal fun shouldShowWebViewLoadError(
    isForMainFrame: Boolean,
    errorCode: Int?,
    handledErrorCodes: Collection<Int>,
): Boolean {
    return isForMainFrame && errorCode != null && handledErrorCodes.contains(errorCode)
}
