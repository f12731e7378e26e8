/*
 * Holds two optional string lists, headers and query, and maps them to the same keys in both
 * directions.
 */
package com.elroren.api.coze_base_agent_extension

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
        // Decodes each list with readList, applying readString to every element. The two lists are
        // read independently, so one may be null while the other is present.
        fun fromJson(json: BamValue.ObjectValue?): ConnectorHTTPRequestCredentialDelivery? {
            if (json == null) return null
            return ConnectorHTTPRequestCredentialDelivery(
                headers = readList(json.fields["headers"]) { readString(it) },
                query = readList(json.fields["query"]) { readString(it) },
            )
        }
    }
}
