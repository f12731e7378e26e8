/*
 * Describes one page fetch tagged with its filter, cursor, generation and kind, and converts it
 * into a domain query.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingImportFilter
import com.elroren.domain.coding.CodingImportProjectQuery

internal data class CodingImportRequest(
    val filter: CodingImportFilter,
    val cursor: String?,
    val generation: Long,
    val kind: CodingImportRequestKind
) {
    /**
     * Normalizes the filter, turns a blank or whitespace-only cursor into null, and fixes the page
     * size at 24.
     */
    fun toQuery(): CodingImportProjectQuery {
        return CodingImportProjectQuery(
            filter = filter.normalized(),
            cursor = cursor?.trim()?.takeIf { it.isNotBlank() },
            pageSize = 24
        )
    }
}
