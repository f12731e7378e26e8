/*
 * Holds the parameters of a paged ocean project list query in one space, with status filters, a
 * search scope and an ordering. toJson and fromJson use the same snake_case keys, so both key
 * lists must change together.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class SearchGetOceanProjectListRequest(
    val spaceId: String? = null,
    val status: List<OceanProjectCommonStructOceanProjectStatus>? = null,
    val searchScope: SearchSearchScope? = null,
    val orderBy: SearchOceanProjectOrderBy? = null,
    val pageIndex: Double? = null,
    val pageSize: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "status" to bamValueOrNull(status),
        "search_scope" to bamValueOrNull(searchScope),
        "order_by" to bamValueOrNull(orderBy),
        "page_index" to bamValueOrNull(pageIndex),
        "page_size" to bamValueOrNull(pageSize),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SearchGetOceanProjectListRequest? {
            json ?: return null
            return SearchGetOceanProjectListRequest(
                spaceId = readString(json.fields["space_id"]),
                status = readList(json.fields["status"]) { OceanProjectCommonStructOceanProjectStatus.fromJson(it) },
                searchScope = SearchSearchScope.fromJson(json.fields["search_scope"]),
                orderBy = SearchOceanProjectOrderBy.fromJson(json.fields["order_by"]),
                pageIndex = readDouble(json.fields["page_index"]),
                pageSize = readDouble(json.fields["page_size"]),
            )
        }
    }
}
