/*
 * Holds two optional rate limit numbers, qpm and tpm, and maps them to and from a BamValue object
 * under keys of the same names.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class ModelModelRateLimit(
    val qpm:  Double? = null,
    val tpm:  Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "qpm" to bamValueOrNull(qpm),
        "tpm" to bamValueOrNull(tpm),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelModelRateLimit? {
            // A null object yields null, and a missing key reaches readDouble as null.
            if (json == null) return null
            return ModelModelRateLimit(
                qpm = readDouble(json.fields["qpm"]),
                tpm = readDouble(json.fields["tpm"]),
            )
        }
    }
}
