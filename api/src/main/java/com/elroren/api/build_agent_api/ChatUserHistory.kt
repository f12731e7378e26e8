/*
 * Maps one user entry of chat history to and from a BamValue object under the keys msg_id, message
 * and round_no. toJson and fromJson use the same three keys, so a written value reads back the
 * same way. The nested message is handled by ClientClientMessage's own converters.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 历史消息的 user 消息
 *
 * @property msgId Message ID
 * @property message The message information
 * @property roundNo Round number
 */
data class ChatUserHistory(
    val msgId: String? = null,
    val message: ClientClientMessage? = null,
    val roundNo: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "msg_id" to msgId.bamValueOrNull(),
            "message" to message.bamValueOrNull(),
            "round_no" to roundNo.bamInt64NumberOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChatUserHistory? {
            if (json == null) {
                return null
            }
            return ChatUserHistory(
                msgId = json.fields["msg_id"].readString(),
                message = json.fields["message"].readObject { ClientClientMessage.fromJson(it) },
                roundNo = json.fields["round_no"].readInt64(),
            )
        }
    }
}
