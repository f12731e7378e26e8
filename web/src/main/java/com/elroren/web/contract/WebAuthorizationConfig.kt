/*
 * Holds what one authorization run needs: entry, start URL and callback scheme.
 */
package com.elroren.web.contract

data class WebAuthorizationConfig(
    val entryId: WebEntryId,
    val url: String,
    val callbackScheme: String,
)
