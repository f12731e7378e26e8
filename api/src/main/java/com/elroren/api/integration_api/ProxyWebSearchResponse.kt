/*
 * Holds the optional byte payload of a web-search proxy reply under the BAM field "Body", written
 * by toJson and parsed by fromJson.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

data class ProxyWebSearchResponse(
    val body: ByteArray? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "Body" to bamValueOrNull(body),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProxyWebSearchResponse? {
            // A null object yields null, not an empty response.
            json ?: return null
            return ProxyWebSearchResponse(
                body = readBinary(json.fields["Body"]),
            )
        }
    }
}
