/*
 * Wraps the conversation-list result in an envelope of data, code and msg. fromJson reads the
 * nested data object through ConversationListConversationData.fromJson, and toJson writes the same
 * three keys. code is read with readDouble and kept as a Double.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 获取会话列表
 */
data class ConversationListConversationResponse(
    val data: ConversationListConversationData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives a null response. Otherwise data is built from whatever readObject
         * hands to the lambda, and code and msg are read directly.
         */
        fun fromJson(json: BamValue.ObjectValue?): ConversationListConversationResponse? {
            if (json == null) return null
            return ConversationListConversationResponse(
                data = readObject(json.fields["data"]) { obj ->
                    ConversationListConversationData.fromJson(obj)
                },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }
}
