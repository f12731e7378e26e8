/*
 * Wraps one optional string that is written to and read from the "sealed_secrets" key, and toJson
 * and fromJson must use the same key for a value to survive a round trip.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiEncryptProjectSecretResponseData(
    val sealedSecrets: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "sealed_secrets" to bamValueOrNull(sealedSecrets)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiEncryptProjectSecretResponseData? {
            // A null object gives a null result, while an absent key hands null to readString.
            return json?.let { value ->
                OpenapiEncryptProjectSecretResponseData(
                    sealedSecrets = readString(value.fields["sealed_secrets"])
                )
            }
        }
    }
}
