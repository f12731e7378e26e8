/*
 * Wraps the result of the draft bot list call as a code, a message and a nested data object.
 * toJson and fromJson mirror each other over the keys code, msg and data.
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

data class DeveloperApiGetDraftBotListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiGetDraftBotListData? = null,
) : BamJsonSerializable {
    /**
     * code is a String but is written with bamInt64NumberOrNull instead of bamValueOrNull and read
     * with readInt64, so both directions must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetDraftBotListResponse? {
            if (json == null) return null
            return DeveloperApiGetDraftBotListResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { DeveloperApiGetDraftBotListData.fromJson(it) },
            )
        }
    }
}
