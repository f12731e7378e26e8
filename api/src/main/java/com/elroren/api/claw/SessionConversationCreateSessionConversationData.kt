/*
 * Wraps the session conversation returned by a create call and converts it to and from a BamValue
 * object that has a single session_conversation key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class SessionConversationCreateSessionConversationData(
    val sessionConversation: SessionConversationSessionConversation? = null,
) : BamJsonSerializable {
    /**
     * The nested conversation goes under the same key that fromJson reads it back from.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_conversation" to sessionConversation.bamValueOrNull(),
    )

    companion object {
        // Null input gives null; otherwise readObject hands the nested object to
        // SessionConversationSessionConversation.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): SessionConversationCreateSessionConversationData? = json?.let {
            SessionConversationCreateSessionConversationData(
                sessionConversation = it.fields["session_conversation"].readObject { value ->
                    SessionConversationSessionConversation.fromJson(value)
                },
            )
        }
    }
}
