/*
 * Models the reply to deleting a vault credential: a numeric code, a message, and the credential
 * under data. toJson and fromJson use the same three keys (code, msg and data), so renaming a key
 * on one side without the other breaks round trips.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class VaultDeleteVaultCredentialResponse(
    val code: Double? = null,
    val msg: String? = null,
    val `data`: VaultCredential? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(`data`)
    )
    companion object {
        // A null object yields a null response. Otherwise each field is read independently from
        // its own key.
        fun fromJson(json: ObjectValue?): VaultDeleteVaultCredentialResponse? =
            if (json == null) null else VaultDeleteVaultCredentialResponse(
                    readDouble(
                        json.fields["code"]
                    ), 
                    readString(
                        json.fields["msg"]
                    ), 
                    readObject(json.fields["data"]) {
                        VaultCredential.fromJson(it)
                    }, 
            )
    }
}
