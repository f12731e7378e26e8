/*
 * Wraps the reply to an OAuth status query for a vault credential: code, msg, and a status object
 * under data. toJson writes those keys and fromJson reads the same names back, so both must change
 * together.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class VaultGetVaultCredentialOAuthStatusResponse(
    val code: Double? = null,
    val msg: String? = null,
    val `data`: VaultVaultCredentialOAuthStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(`data`)
    )
    companion object {
        // A null object yields null. Otherwise code goes through readDouble and msg through
        // readString, each key read on its own.
        fun fromJson(json: ObjectValue?): VaultGetVaultCredentialOAuthStatusResponse? =
            if (json == null) null else VaultGetVaultCredentialOAuthStatusResponse(
                    readDouble(
                        json.fields["code"]
                    ), 
                    readString(
                        json.fields["msg"]
                    ), 
                    readObject(json.fields["data"]) {
                        // The nested status is built by VaultVaultCredentialOAuthStatus.fromJson,
                        // which readObject calls with the data field.
                        VaultVaultCredentialOAuthStatus.fromJson(it)
                    }, 
            )
    }
}
