/*
 * Describes the filters and paging options for a dataset list query and converts them to and from
 * the Bam JSON object model. toJson writes each camelCase property under a snake_case key, and
 * fromJson reads the same eight keys back, so a renamed or added key must change in both places.
 * The search type, scope type and source fields are parsed by their own types' fromJson functions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * All properties default to null, so a caller sets only the filters it needs.
 */
data class DeveloperApiListDataSetRequest(
    val query: String? = null,
    val searchType: DeveloperApiDataSetSearchType? = null,
    val datasetIds: List<String>? = null,
    val page: Double? = null,
    val size: Double? = null,
    val spaceId: String? = null,
    val scopeType: DeveloperApiDataSetScopeType? = null,
    val sourceType: DeveloperApiDataSetSource? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "query" to query.bamValueOrNull(),
            "search_type" to searchType.bamValueOrNull(),
            "dataset_ids" to datasetIds.bamValueOrNull(),
            "page" to page.bamValueOrNull(),
            "size" to size.bamValueOrNull(),
            "space_id" to spaceId.bamValueOrNull(),
            "scope_type" to scopeType.bamValueOrNull(),
            "source_type" to sourceType.bamValueOrNull()
        )
    }

    companion object {
        /**
         * A null object gives null; otherwise every property is read from its own key, and
         * dataset_ids is converted element by element through readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiListDataSetRequest? {
            if (json == null) {
                return null
            }
            return DeveloperApiListDataSetRequest(
                query = json.fields["query"].readString(),
                searchType = DeveloperApiDataSetSearchType.fromJson(json.fields["search_type"]),
                datasetIds = json.fields["dataset_ids"].readList { value ->
                    value.readString()
                },
                page = json.fields["page"].readDouble(),
                size = json.fields["size"].readDouble(),
                spaceId = json.fields["space_id"].readString(),
                scopeType = DeveloperApiDataSetScopeType.fromJson(json.fields["scope_type"]),
                sourceType = DeveloperApiDataSetSource.fromJson(json.fields["source_type"])
            )
        }
    }
}
