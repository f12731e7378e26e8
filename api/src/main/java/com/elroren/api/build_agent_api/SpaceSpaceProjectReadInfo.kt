/*
 * Converts an agent project's read state to and from a BamValue object. toJson writes four
 * PascalCase keys and fromJson reads the same four keys. Nested conversation entries are decoded
 * by SpaceSpaceConversationReadInfo.fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 智能体项目维度已读信息
 *
 * @property projectID   项目ID
 * @property isRead      项目级别已读标记
 * @property unreadCount 未读消息数
 * @property conversationReadInfos 对话维度已读信息列表
 */
public data class SpaceSpaceProjectReadInfo(
    public val projectID: String? = null,
    public val isRead: Boolean? = null,
    public val unreadCount: String? = null,
    public val conversationReadInfos: List<SpaceSpaceConversationReadInfo>? = null,
) : BamJsonSerializable {
        /**
         * UnreadCount is a String here, but it is written with bamInt64NumberOrNull instead of
         * bamValueOrNull. These keys must stay identical to those read in fromJson.
         */
        public override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProjectID" to bamValueOrNull(projectID),
        "IsRead" to bamValueOrNull(isRead),
        "UnreadCount" to bamInt64NumberOrNull(unreadCount),
        "ConversationReadInfos" to bamValueOrNull(conversationReadInfos),
    )

    public companion object {
        // A null object gives null, not an empty instance. Each ConversationReadInfos element is
        // unwrapped by readObject before it is decoded.
        public fun fromJson(json: BamValue.ObjectValue?): SpaceSpaceProjectReadInfo? {
            if (json == null) {
                return null
            }
            return SpaceSpaceProjectReadInfo(
                projectID = readString(json.fields["ProjectID"]),
                isRead = readBoolean(json.fields["IsRead"]),
                unreadCount = readInt64(json.fields["UnreadCount"]),
                conversationReadInfos = readList(json.fields["ConversationReadInfos"]) { value -> readObject(value) { value1 -> SpaceSpaceConversationReadInfo.fromJson(value1) } },
            )
        }
    }
}
