/*
 * Pairs a conversation id with an unread count and converts them to and from a BamValue object
 * whose keys are PascalCase, unlike the snake_case keys of the skill types.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SpaceSpaceConversationReadInfo(val conversationID: String? = null, val unreadCount: String? = null) : BamJsonSerializable {
    /**
     * The count is a String in Kotlin but is written through the int64 helper, while the id is
     * written as a plain value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ConversationID" to bamValueOrNull(conversationID),
        "UnreadCount" to bamInt64NumberOrNull(unreadCount),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceSpaceConversationReadInfo? {
            if (json == null) {
                return null
            }
            return SpaceSpaceConversationReadInfo(
                conversationID = json.fields["ConversationID"].readString(),
                unreadCount = json.fields["UnreadCount"].readInt64(),
            )
        }
    }
}
