/*
 * Wraps a send result of code and message, both nullable Strings, and converts it to and from a
 * BAM JSON object under the keys code and message.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * ChatResult 消息发送结果
接口类型：json
 */
data class ChatResult(
    /** 结果code */
    val code: String? = null,
    /** 结果message */
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChatResult? {
            // Null input returns null; otherwise each field is read from its key by readString.
            if (json == null) return null
            return ChatResult(
                code = json.fields["code"].readString(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
