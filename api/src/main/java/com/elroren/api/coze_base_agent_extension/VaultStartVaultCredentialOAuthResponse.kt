/*
 * Models the reply to a start-OAuth call: a numeric code, a message and a
 * VaultStartVaultCredentialOAuthData payload, stored under the keys code, msg and data. fromJson
 * reverses toJson and hands the data object to that type's own fromJson.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class VaultStartVaultCredentialOAuthResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: VaultStartVaultCredentialOAuthData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VaultStartVaultCredentialOAuthResponse? {
            if (json == null) return null
            return VaultStartVaultCredentialOAuthResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { VaultStartVaultCredentialOAuthData.fromJson(it) }
            )
        }
    }
}
