/*
 * Pairs a search request with the time, in milliseconds, at which it becomes ready.
 */
package com.elroren.feature.search

data class MainSearchFirstPageSchedule(
    val request: MainSearchRequest,
    val readyAtMillis: Long,
)
