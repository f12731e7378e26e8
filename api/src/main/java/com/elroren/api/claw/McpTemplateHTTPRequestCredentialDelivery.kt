/*
 * Holds two optional string lists, one under the key "headers" and one under "query", and converts
 * them to and from a BAM JSON object. toJson and fromJson use the same two keys, so an object
 * written by one can be read back by the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class McpTemplateHTTPRequestCredentialDelivery(
    val headers: List<String>? = null,
    val query: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "headers" to bamValueOrNull(headers),
            "query" to bamValueOrNull(query),
        )
    }

    companion object {
        public fun fromJson(json: BamValue.ObjectValue?): McpTemplateHTTPRequestCredentialDelivery? {
            // A null input object gives null, not an instance with two null lists, so callers must
            // handle a null result.
            val value = json ?: return null
            return McpTemplateHTTPRequestCredentialDelivery(
                headers = readList(value.fields["headers"]) { nested -> readString(nested) },
                query = readList(value.fields["query"]) { nested -> readString(nested) },
            )
        }
    }
}
