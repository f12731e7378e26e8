/*
 * Wraps the result of the message-list call: a numeric code, a message text and a nested data
 * object. Each property maps to one key, and the nested data is converted by
 * MessageGetMessageListResponseData in both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readString
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class MessageGetMessageListResponse(
val code: String? = null,
val msg: String? = null,
val data: MessageGetMessageListResponseData? = null
) : BamJsonSerializable {
    /**
     * code is a String written through the int64 helper, mirroring readInt64 on the way back in.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "data" to bamValueOrNull<MessageGetMessageListResponseData>(this.data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageGetMessageListResponse? {
            // Returns null only for a null input; the data field is unpacked with readObject and
            // passed to MessageGetMessageListResponseData.fromJson.
            return if (json == null) null else MessageGetMessageListResponse(
                code = (json.fields["code"]).readInt64(),
                msg = (json.fields["msg"]).readString(),
                data = (json.fields["data"]).readObject { MessageGetMessageListResponseData.fromJson(it) }
            )
        }
    }
}
