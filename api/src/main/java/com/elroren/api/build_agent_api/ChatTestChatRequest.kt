/*
 * Holds the single msg string of a test chat request and converts it to and from a BAM JSON object
 * under the key msg.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * ChatTestChatRequest
接口类型：json
 */
data class ChatTestChatRequest(
    /** 消息 */
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChatTestChatRequest? {
            // Null input gives a null request, not one with a null msg.
            if (json == null) return null
            return ChatTestChatRequest(
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
