/*
 * Builds per-row test tags by appending the given keyword or id to a fixed prefix.
 */
package com.elroren.feature.search

object SessionSearchRowTestTags {
    fun history(keyword: String): String = "session-search-history-$keyword"

    fun historyRemove(keyword: String): String = "session-search-history-remove-$keyword"

    fun message(id: String): String = "session-search-message-$id"

    fun file(id: String): String = "session-search-file-$id"
}
