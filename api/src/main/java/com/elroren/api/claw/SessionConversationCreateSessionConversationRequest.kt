/*
 * Carries the session id, name and description sent to create a session conversation, and converts
 * them to and from a BamValue object. The session id is held as a String but is written with
 * bamInt64NumberOrNull and read with readInt64, as sender_claw_id is in SessionComposerMessage.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SessionConversationCreateSessionConversationRequest(
    val sessionId: String? = null,
    val name: String? = null,
    val description: String? = null,
) : BamJsonSerializable {
    /**
     * Only session_id uses the Int64 helper; name and description use the plain value helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to sessionId.bamInt64NumberOrNull(),
        "name" to name.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
    )

    companion object {
        // A null object yields null, so callers must handle a missing request.
        fun fromJson(json: BamValue.ObjectValue?): SessionConversationCreateSessionConversationRequest? = json?.let {
            SessionConversationCreateSessionConversationRequest(
                sessionId = it.fields["session_id"].readInt64(),
                name = it.fields["name"].readString(),
                description = it.fields["description"].readString(),
            )
        }
    }
}
