/*
 * Holds the parameters of a request that applies one operation to a session and converts them to
 * and from a BamValue object. The session and conversation IDs are strings that use the Int64
 * helpers in both directions. The operation is passed as a SessionOperateSessionType entry and
 * read back through that enum's fromJson lookup.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

/**
 * Request parameters
 * @property sessionId Session ID to operate on.
 * @property operateType Operation type: 1 delete, 2 mark read, 3 clear @, 4 hide
 * @property conversationId Conversation ID.
 */
data class SessionOperateSessionRequest(
    val sessionId: String? = null,
    val operateType: SessionOperateSessionType? = null,
    val conversationId: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson below, and operateType is handed to
     * bamValueOrNull as the enum entry itself.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "session_id" to bamInt64NumberOrNull(sessionId),
            "operate_type" to bamValueOrNull(operateType),
            "conversation_id" to bamInt64NumberOrNull(conversationId)
        )

    companion object {
        // If operate_type matches no entry, operateType becomes null and no error is raised, while
        // the other fields still load from their keys.
        fun fromJson(json: BamValue.ObjectValue?): SessionOperateSessionRequest? =
            json?.let {
                SessionOperateSessionRequest(
                    sessionId = readInt64(it.fields["session_id"]),
                    operateType = SessionOperateSessionType.fromJson(it.fields["operate_type"]),
                    conversationId = readInt64(it.fields["conversation_id"])
                )
            }
    }
}
