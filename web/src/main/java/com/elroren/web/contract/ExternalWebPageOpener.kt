/*
 * Suspending contract that opens a page in an external browser, returning a WebResult that may be
 * null.
 */
package com.elroren.web.contract

interface ExternalWebPageOpener {
    suspend fun openExternal(config: ExternalWebPageConfig): WebResult?
}
