/*
 * Records a finished search's query and filter; matches checks both fields against a new pair.
 */
package com.elroren.feature.search

internal data class MainSearchCompletedRequest(
    val query: String,
    val filter: MainSearchFilter,
) {
    fun matches(
        query: String,
        filter: MainSearchFilter,
    ): Boolean {
        return this.query == query && this.filter == filter
    }
}
