/*
 * Holds a codegraph search query with an optional result limit and kind filter, and maps them to
 * and from a BAM object under the keys query, limit and kind. toJson writes the same keys that
 * fromJson reads, so the two round-trip.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ServerCodegraphSearch(
    val query: String? = null,
    val limit: Double? = null,
    val kind: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "query" to bamValueOrNull(query),
            "limit" to bamValueOrNull(limit),
            "kind" to bamValueOrNull(kind),
        )
    }

    companion object {
        /**
         * A null object returns null before any field is read.
         */
        fun fromJson(json: BamValue.ObjectValue?): ServerCodegraphSearch? {
            json ?: return null
            return ServerCodegraphSearch(
                query = readString(json.fields["query"]),
                limit = readDouble(json.fields["limit"]),
                kind = readString(json.fields["kind"]),
            )
        }
    }
}
