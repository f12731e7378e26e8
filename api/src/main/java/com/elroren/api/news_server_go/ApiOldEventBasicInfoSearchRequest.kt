/*
 * Holds a search request with a query text, a start_at to end_at range and a result limit, and
 * converts it to and from a BamValue object. toJson and fromJson use the same keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ApiOldEventBasicInfoSearchRequest(
    val query: String? = null,
    val startAt: String? = null,
    val endAt: String? = null,
    val limit: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "query" to bamValueOrNull(query),
        "start_at" to bamInt64NumberOrNull(startAt),
        "end_at" to bamInt64NumberOrNull(endAt),
        "limit" to bamInt64NumberOrNull(limit),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiOldEventBasicInfoSearchRequest? = if (json == null) {
            null
        } else {
            ApiOldEventBasicInfoSearchRequest(
                readString(json.fields["query"]),
                readInt64(json.fields["start_at"]),
                readInt64(json.fields["end_at"]),
                readInt64(json.fields["limit"]),
            )
        }
    }
}
