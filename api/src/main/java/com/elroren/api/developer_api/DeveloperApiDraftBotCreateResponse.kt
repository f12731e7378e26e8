/*
 * Maps the reply of a draft-bot create call to and from a BamValue object. toJson writes the keys
 * code, msg and data, and fromJson reads the same keys back, with the nested data object going to
 * DeveloperApiDraftBotCreateData.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiDraftBotCreateResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiDraftBotCreateData? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDraftBotCreateResponse? {
            if (json == null)
                return null
            return DeveloperApiDraftBotCreateResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiDraftBotCreateData.fromJson(it) }
            )
        }
    }
}
