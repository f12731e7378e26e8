/*
 * Models the reply to an upsert call, with a numeric code, a message and the resulting
 * VaultCredential under the keys code, msg and data. fromJson mirrors toJson and parses data
 * through VaultCredential.fromJson.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class VaultUpsertVaultCredentialResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: VaultCredential? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VaultUpsertVaultCredentialResponse? {
            // A null object returns null, so callers must handle a null response as well as null
            // fields inside it.
            if (json == null) return null
            return VaultUpsertVaultCredentialResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { VaultCredential.fromJson(it) }
            )
        }
    }
}
