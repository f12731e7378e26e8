/*
 * Holds the reply to a draft-bot delete call and maps it to and from a BamValue object under the
 * code, msg and data keys. fromJson hands the nested data object to
 * DeveloperApiDeleteDraftBotData.fromJson through readObject. It returns null only when given a
 * null object.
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

data class DeveloperApiDeleteDraftBotResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiDeleteDraftBotData? = null
) : BamJsonSerializable {

    /**
     * code is declared as a String, yet it goes through the Int64 helpers here and readInt64 in
     * fromJson, unlike msg.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteDraftBotResponse? {
            if (json == null) {
                return null
            }
            return DeveloperApiDeleteDraftBotResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { DeveloperApiDeleteDraftBotData.fromJson(it) }
            )
        }
    }
}
