/*
 * Holds a secret's id, key and value as nullable strings, plus an OpenapiSecretKeyType. It
 * converts these to and from a BamValue object that uses the same four snake_case keys in both
 * directions.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiSecret(
    val secretId: String? = null,
    val secretKey: String? = null,
    val secretVal: String? = null,
    val secretType: OpenapiSecretKeyType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "secret_id" to bamValueOrNull(secretId),
        "secret_key" to bamValueOrNull(secretKey),
        "secret_val" to bamValueOrNull(secretVal),
        "secret_type" to bamValueOrNull(secretType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiSecret? {
            if (json == null) return null
            return OpenapiSecret(
            secretId = readString(json.fields["secret_id"]),
            secretKey = readString(json.fields["secret_key"]),
            secretVal = readString(json.fields["secret_val"]),
            secretType = OpenapiSecretKeyType.fromJson(json.fields["secret_type"]),
            )
        }
    }
}
