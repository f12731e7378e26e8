/*
 * Describes one secret to insert (its type, key and value), turning it into a BamValue object
 * under secret_type, secret_key and secret_val and back.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiInsertSecret(
    val secretType: OpenapiSecretKeyType? = null,
    val secretKey: String? = null,
    val secretVal: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "secret_type" to secretType.bamValueOrNull(),
            "secret_key" to secretKey.bamValueOrNull(),
            "secret_val" to secretVal.bamValueOrNull(),
        )
    }

    companion object {

        fun fromJson(json: BamValue.ObjectValue?): OpenapiInsertSecret? {
            if (json == null) return null
            return OpenapiInsertSecret(
                secretType = OpenapiSecretKeyType.fromJson(json.fields["secret_type"]),
                secretKey = json.fields["secret_key"].readString(),
                secretVal = json.fields["secret_val"].readString()
            )
        }
    }
}
