/*
 * Converts the reply holding a conversation's meta message to and from a BamValue object over the
 * keys code, msg and data. Parsing of the nested data object is handed to
 * MessageGetMessageMetaData.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 获取对话的meta消息
 */
public data class MessageGetMessageMetaResponse(
    public val code: String? = null,
    public val msg: String? = null,
    public val data: MessageGetMessageMetaData? = null,
) : BamJsonSerializable {
    /**
     * The code field is written through the 64-bit number helper, unlike msg and data, which go
     * through the general value helper.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): MessageGetMessageMetaResponse? {
            // A null input gives a null response, not a response with empty fields.
            if (json == null) return null
            return MessageGetMessageMetaResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { MessageGetMessageMetaData.fromJson(it) },
            )
        }
    }
}
