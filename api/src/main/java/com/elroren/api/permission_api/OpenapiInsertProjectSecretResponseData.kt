/*
 * Wraps one optional insert_secrets result object, turning it into a BamValue object and back
 * under that single key.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class OpenapiInsertProjectSecretResponseData(
    val insertSecrets: OpenapiInsertSecretsResult? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "insert_secrets" to insertSecrets.bamValueOrNull(),
        )
    }

    companion object {

        /**
         * A null object gives null. Otherwise the value under insert_secrets is passed through
         * readObject to OpenapiInsertSecretsResult.fromJson, which fixes how the nested result is
         * decoded.
         */
        fun fromJson(json: BamValue.ObjectValue?): OpenapiInsertProjectSecretResponseData? {
            if (json == null) return null
            return OpenapiInsertProjectSecretResponseData(
                insertSecrets = json.fields["insert_secrets"].readObject { OpenapiInsertSecretsResult.fromJson(it) }
            )
        }
    }
}
