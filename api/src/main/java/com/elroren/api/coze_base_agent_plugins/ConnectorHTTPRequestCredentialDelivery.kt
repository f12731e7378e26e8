/*
 * Holds two optional string lists, headers and query, and converts them to and from a BamValue
 * object. toJson and fromJson use the same two keys, so a renamed key must change in both.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ConnectorHTTPRequestCredentialDelivery(
    val headers: List<String>? = null,
    val query: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "headers" to bamValueOrNull(headers),
        "query" to bamValueOrNull(query),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ConnectorHTTPRequestCredentialDelivery? {
            // A missing object gives null, not an instance whose two lists are both null.
            if (json == null) return null
            return ConnectorHTTPRequestCredentialDelivery(
                headers = readList(json.fields["headers"]) { readString(it) },
                query = readList(json.fields["query"]) { readString(it) },
            )
        }
    }
}
