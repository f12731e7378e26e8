/*
 * Snapshot of one page request, tagged with its project, scope and sequence token.
 */
package com.elroren.feature.coding

internal data class CodingPageRequest(
    val kind: CodingPageRequestKind,
    val projectId: String,
    val pageScopeToken: Long,
    val token: Long,
)
