/*
 * Wraps the reply to a draft bot history listing: a code, a message and a nested
 * DeveloperApiListDraftBotHistoryData, under the keys code, msg and data.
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

data class DeveloperApiListDraftBotHistoryResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiListDraftBotHistoryData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiListDraftBotHistoryResponse? {
            json ?: return null
            return DeveloperApiListDraftBotHistoryResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiListDraftBotHistoryData.fromJson(it) }
            )
        }
    }
}
