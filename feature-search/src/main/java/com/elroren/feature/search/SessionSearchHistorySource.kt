/*
 * Distinguishes two history origins: a recent file or a search result.
 */
package com.elroren.feature.search

enum class SessionSearchHistorySource {
    RecentFile,
    SearchResult,
}
