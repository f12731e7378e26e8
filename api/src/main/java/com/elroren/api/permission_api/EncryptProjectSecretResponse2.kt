/*
 * Converts an encrypt-project-secret response between typed Kotlin properties and a BamValue
 * object, using the keys code, msg and data on both the write and read sides. The nested data
 * object is read through OpenapiEncryptProjectSecretResponseData.fromJson, so that type must
 * accept whatever toJson writes for it.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class EncryptProjectSecretResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiEncryptProjectSecretResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EncryptProjectSecretResponse2? {
            // A null input object yields a null response, not one with all fields null.
            if (json == null) return null
            // Each property is looked up by its literal key, so the key strings here must stay
            // identical to those in toJson.
            return EncryptProjectSecretResponse2(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { OpenapiEncryptProjectSecretResponseData.fromJson(it) }
            )
        }
    }
}
