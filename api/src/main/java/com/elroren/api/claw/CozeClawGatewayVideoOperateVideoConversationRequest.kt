package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Models a request that names a session and a conversation and says which action to apply to them,
 * serialized under snake_case keys.
 */
public data class CozeClawGatewayVideoOperateVideoConversationRequest(
    val sessionId: String? = null,
    val conversationId: String? = null,
    val action: CozeClawGatewayVideoOperateVideoConversationAction? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to sessionId.bamValueOrNull(),
        "conversation_id" to conversationId.bamValueOrNull(),
        "action" to action.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoOperateVideoConversationRequest? {
            // A null object gives a null request rather than one with all fields empty.
            if (json == null) {
                return null
            }

            // Unlike the two string fields, action is decoded from the raw BamValue by the enum's
            // own fromJson, so an unknown code leaves action null rather than raising an error.
            return CozeClawGatewayVideoOperateVideoConversationRequest(
                sessionId = json.fields["session_id"].readString(),
                conversationId = json.fields["conversation_id"].readString(),
                action = CozeClawGatewayVideoOperateVideoConversationAction.fromJson(json.fields["action"]),
            )
        }
    }
}
