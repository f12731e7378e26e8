/*
 * Maps the reply to a chat cancel request between this data class and a Bam JSON object, with
 * toJson and fromJson pairing each of the five optional properties with the same snake_case key.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ChatCancelMessageResponse(
    val replyId: String? = null,
    val status: String? = null,
    val message: String? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "reply_id" to bamValueOrNull(this.replyId),
            "status" to bamValueOrNull(this.status),
            "message" to bamValueOrNull(this.message),
            "code" to bamValueOrNull(this.code),
            "msg" to bamValueOrNull(this.msg)
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChatCancelMessageResponse? {
            // Only a null input returns null, so callers cannot tell a missing object from one
            // whose properties all came back null.
            val source = json ?: return null
            return ChatCancelMessageResponse(
                replyId = readString(source.fields["reply_id"]),
                status = readString(source.fields["status"]),
                message = readString(source.fields["message"]),
                code = readDouble(source.fields["code"]),
                msg = readString(source.fields["msg"])
            )
        }
    }
}
