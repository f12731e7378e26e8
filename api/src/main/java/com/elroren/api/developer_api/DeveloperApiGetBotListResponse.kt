/*
 * Wraps the bot-list reply: a numeric code held as a String, a message, and the nested page data.
 * It converts all three to and from a BamValue object under the keys code, msg and data.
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

data class DeveloperApiGetBotListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiGetBotListData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // data is unwrapped by readObject and handed to DeveloperApiGetBotListData.fromJson. code
        // is read through readInt64, matching the bamInt64NumberOrNull used when writing.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBotListResponse? {
            val obj = json ?: return null
            return DeveloperApiGetBotListResponse(
                code = readInt64(obj.fields["code"]),
                msg = readString(obj.fields["msg"]),
                data = readObject(obj.fields["data"]) { nested -> DeveloperApiGetBotListData.fromJson(nested) },
            )
        }
    }
}
