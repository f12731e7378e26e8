/*
 * Carries the conversation id for the get-conversation-device request.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ExecutionDeviceGetConversationDeviceRequest(
    val conversationId: String? = null
) : BamJsonSerializable {
    /**
     * The id is held as a String, yet it is written with bamInt64NumberOrNull and read back with
     * readInt64. Both directions must agree on that encoding, while callers pass in and get back a
     * String.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "conversation_id" to bamInt64NumberOrNull(conversationId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExecutionDeviceGetConversationDeviceRequest? {
            if (json == null) return null
            return ExecutionDeviceGetConversationDeviceRequest(
                conversationId = readInt64(json.fields["conversation_id"])
            )
        }
    }
}
