/*
 * Wraps the reply to the copy-to-space call: a code, a message and an optional nested result. Both
 * directions hand the nested part to DeveloperApiDuplicateBotToSpaceData, so its bot_id key sits
 * inside the data object.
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

/** 在空间内复制bot 接口响应 */
data class DeveloperApiDuplicateBotToSpaceResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiDuplicateBotToSpaceData? = null
) : BamJsonSerializable {
    /**
     * code is held as a String but written with bamInt64NumberOrNull, not bamValueOrNull like msg.
     * fromJson reads it back with readInt64.
     */
    override fun toJson() = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDuplicateBotToSpaceResponse? {
            if (json == null) return null
            // readObject passes the data object to DeveloperApiDuplicateBotToSpaceData.fromJson.
            // Only a null outer object makes this method return null.
            return DeveloperApiDuplicateBotToSpaceResponse(
                json.fields["code"].readInt64(),
                json.fields["msg"].readString(),
                json.fields["data"].readObject { DeveloperApiDuplicateBotToSpaceData.fromJson(it) }
            )
        }
    }
}
