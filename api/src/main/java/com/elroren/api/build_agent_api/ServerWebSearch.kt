/*
 * Wraps one optional search query and converts it to and from a BamValue object under the key
 * query.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerWebSearch(
    val query: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "query" to bamValueOrNull(query),
    )

    companion object {
        // A null object returns null. Otherwise the query is whatever readString yields for the
        // query field.
        fun fromJson(json: BamValue.ObjectValue?): ServerWebSearch? {
            if (json == null) return null
            return ServerWebSearch(
                query = readString(json.fields["query"]),
            )
        }
    }
}
