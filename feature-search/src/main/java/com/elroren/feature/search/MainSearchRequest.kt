/*
 * One search page request, stamped with the generation it was issued under.
 */
package com.elroren.feature.search

data class MainSearchRequest(
    val query: String,
    val filter: MainSearchFilter,
    val offset: String?,
    val generation: Long,
    val kind: MainSearchRequestKind,
)
