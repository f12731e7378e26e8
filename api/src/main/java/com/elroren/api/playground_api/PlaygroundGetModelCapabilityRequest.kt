/*
 * Converts a request for a model's capabilities to and from a BamValue object. The request names a
 * vendor, an architecture, a model name, version and customer id, plus a token string. toJson
 * writes each property under a key, and fromJson reads the same keys back. Changing a key in one
 * method but not the other breaks the round trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundGetModelCapabilityRequest(
    val vendor: PlaygroundModelVendor? = null,
    val modelArch: String? = null,
    val maasModelName: String? = null,
    val maasModelVersion: String? = null,
    val maasCustomerId: String? = null,
    val xJwtToken: String? = null,
) : BamJsonSerializable {
    /**
     * This key is hyphenated, unlike the snake_case keys beside it, and fromJson must use exactly
     * the same spelling.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "vendor" to bamValueOrNull(vendor),
            "model_arch" to bamValueOrNull(modelArch),
            "maas_model_name" to bamValueOrNull(maasModelName),
            "maas_model_version" to bamValueOrNull(maasModelVersion),
            "maas_customer_id" to bamValueOrNull(maasCustomerId),
            "x-jwt-token" to bamValueOrNull(xJwtToken),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetModelCapabilityRequest? =
            json?.let {
                // vendor is decoded through PlaygroundModelVendor.fromJson, and every other field
                // is read as a plain string.
                PlaygroundGetModelCapabilityRequest(
                    vendor = PlaygroundModelVendor.fromJson(it.fields["vendor"]),
                    modelArch = readString(it.fields["model_arch"]),
                    maasModelName = readString(it.fields["maas_model_name"]),
                    maasModelVersion = readString(it.fields["maas_model_version"]),
                    maasCustomerId = readString(it.fields["maas_customer_id"]),
                    xJwtToken = readString(it.fields["x-jwt-token"]),
                )
            }
    }
}
