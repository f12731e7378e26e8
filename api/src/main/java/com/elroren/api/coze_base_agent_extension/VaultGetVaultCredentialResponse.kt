/*
 * Models the reply to fetching a vault credential, with the same code, msg and data layout as the
 * deletion reply, where data holds a VaultCredential. toJson and fromJson share the key names, so
 * they must change together.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class VaultGetVaultCredentialResponse(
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
        // A null object returns null before any key is read. The nested credential is parsed by
        // VaultCredential.fromJson through readObject.
        fun fromJson(json: ObjectValue?): VaultGetVaultCredentialResponse? =
            if (json == null) null else VaultGetVaultCredentialResponse(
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
