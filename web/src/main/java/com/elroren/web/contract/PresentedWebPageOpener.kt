/*
 * Suspending contract that opens a presented page, returning a WebResult that may be null.
 */
package com.elroren.web.contract

interface PresentedWebPageOpener {
    suspend fun open(config: PresentedWebPageConfig): WebResult?
}
