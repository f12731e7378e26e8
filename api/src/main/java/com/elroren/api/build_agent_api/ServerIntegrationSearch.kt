/*
 * Wraps one search query string and maps it to and from a BamValue object under the key query, so
 * fromJson reads back what toJson writes.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Integration Search工具参数
 */
data class ServerIntegrationSearch(
    /** 搜索查询词 */
    val query: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "query" to bamValueOrNull(query)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerIntegrationSearch? {
            // A null object returns null instead of an instance with an empty query.
            if (json == null) return null
            return ServerIntegrationSearch(
                query = json.fields["query"].readString()
            )
        }
    }
}
