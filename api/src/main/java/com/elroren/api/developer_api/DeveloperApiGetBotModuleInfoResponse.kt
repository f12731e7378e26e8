/*
 * Wraps the bot module info reply: a status code, a message and a DeveloperApiGetBotModuleInfoData
 * payload, converted to and from a BamValue object. The payload is parsed through
 * DeveloperApiGetBotModuleInfoData.fromJson.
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

data class DeveloperApiGetBotModuleInfoResponse(
    // 64-bit integer carried as a string
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiGetBotModuleInfoData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBotModuleInfoResponse? {
            if (json == null) {
                return null
            }
            return DeveloperApiGetBotModuleInfoResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { DeveloperApiGetBotModuleInfoData.fromJson(it) },
            )
        }
    }
}
