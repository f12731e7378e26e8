/*
 * Keeps a finished session search's keyword and context; matches reports whether a new request
 * equals it.
 */
package com.elroren.feature.search

internal data class SessionSearchCompletedRequest(
    val keyword: String,
    val context: SessionSearchRequestContext,
) {
    fun matches(
        keyword: String,
        context: SessionSearchRequestContext,
    ): Boolean {
        return this.keyword == keyword && this.context == context
    }
}
