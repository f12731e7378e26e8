/*
 * Reply to an add-API-key call, carrying a code, a message and an API key id; toJson and fromJson
 * both use the keys code, msg and api_key_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiAddApiKeyResponse(
    val code: String? = null,
    val msg: String? = null,
    val apiKeyId: String? = null,
) : BamJsonSerializable {
    /**
     * As in the account cancel response, code is a String written through bamInt64NumberOrNull and
     * read back through readInt64.
     */
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "api_key_id" to bamValueOrNull(apiKeyId),
    )

    companion object {
        fun fromJson(json: ObjectValue?): DeveloperApiAddApiKeyResponse? {
            if (json == null) return null
            return DeveloperApiAddApiKeyResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                apiKeyId = readString(json.fields["api_key_id"]),
            )
        }
    }
}
