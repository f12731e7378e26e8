/*
 * Holds the downloaded attestation evidence as a list of numbers under the "body" key, which
 * toJson writes and fromJson reads back item by item.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList

data class DownloadRemoteAttestationEvidenceResponse(
    val body: List<Double>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "body" to bamValueOrNull(body),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DownloadRemoteAttestationEvidenceResponse? {
            if (json == null) return null
            return DownloadRemoteAttestationEvidenceResponse(
                body = readList(json.fields["body"]) { item -> readDouble(item) },
            )
        }
    }
}
