/*
 * Models one secret entry as four optional fields keyed in snake case. toJson writes each field
 * through bamValueOrNull, and fromJson reads them back, passing the type field to
 * OpenapiEncryptSecretKeyType so its wire text becomes an enum constant.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiEncryptSecret(
    val secretId: String? = null,
    val secretKey: String? = null,
    val secretVal: String? = null,
    val secretType: OpenapiEncryptSecretKeyType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "secret_id" to bamValueOrNull(secretId),
            "secret_key" to bamValueOrNull(secretKey),
            "secret_val" to bamValueOrNull(secretVal),
            "secret_type" to bamValueOrNull(secretType)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiEncryptSecret? {
            // Returns null for a null object. A secret_type whose text matches no
            // OpenapiEncryptSecretKeyType entry comes back as a null secretType and does not stop
            // the other fields from being read.
            return json?.let { value ->
                OpenapiEncryptSecret(
                    secretId = readString(value.fields["secret_id"]),
                    secretKey = readString(value.fields["secret_key"]),
                    secretVal = readString(value.fields["secret_val"]),
                    secretType = OpenapiEncryptSecretKeyType.fromJson(value.fields["secret_type"])
                )
            }
        }
    }
}
