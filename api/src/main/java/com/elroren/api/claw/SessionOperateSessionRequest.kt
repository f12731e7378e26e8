/*
 * Holds a request to apply one operation to a session, written to a keyed wire object by toJson
 * and rebuilt by fromJson from the same three keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class SessionOperateSessionRequest(
    val sessionId: String? = null,
    val operateType: SessionOperateSessionType? = null,
    val conversationId: String? = null,
) : BamJsonSerializable {
    /**
     * Both id strings go out through bamInt64NumberOrNull and come back through readInt64, while
     * operateType is written from its enum's wire value; any change to a key or helper must be
     * made on both sides.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamInt64NumberOrNull(sessionId),
        "operate_type" to bamValueOrNull(operateType),
        "conversation_id" to bamInt64NumberOrNull(conversationId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionOperateSessionRequest? {
            if (json == null) return null
            return SessionOperateSessionRequest(
                sessionId = readInt64(json.fields["session_id"]),
                operateType = SessionOperateSessionType.fromJson(json.fields["operate_type"]),
                conversationId = readInt64(json.fields["conversation_id"]),
            )
        }
    }
}
