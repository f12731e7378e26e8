/*
 * Carries an optional byte payload as the single "Body" field of a BAM object, which toJson builds
 * and fromJson reads back.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

data class ProxyWebSearchRequest(
    val body: ByteArray? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "Body" to bamValueOrNull(body),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProxyWebSearchRequest? {
            // A missing object yields null rather than a request with a null body.
            json ?: return null
            return ProxyWebSearchRequest(
                body = readBinary(json.fields["Body"]),
            )
        }
    }
}
