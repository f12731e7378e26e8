/*
 * Holds a shared message thread: the messages, a title, the claw user's info, the sharer's info,
 * the share creation time and the session. fromJson passes each nested object and each list
 * element to that type's own fromJson. toJson writes the same six keys, so the key names in both
 * methods must match for a round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageGetMessageShareData(
    val messages: List<MessageMessage>? = null,
    val title: String? = null,
    val userClawInfo: ClawUserClawInfo? = null,
    val shareUserInfo: MessageShareUserInfo? = null,
    val shareCreateTime: String? = null,
    val sessionInfo: SessionSession? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // share_create_time is held as a String, but it is written with bamInt64NumberOrNull.
        // fromJson reads it back with readInt64, so this field goes through the int64 helpers in
        // both directions rather than the string ones.
        return bamObject(
            "messages" to bamValueOrNull(messages),
            "title" to bamValueOrNull(title),
            "user_claw_info" to bamValueOrNull(userClawInfo),
            "share_user_info" to bamValueOrNull(shareUserInfo),
            "share_create_time" to bamInt64NumberOrNull(shareCreateTime),
            "session_info" to bamValueOrNull(sessionInfo)
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageGetMessageShareData? {
            if (json == null) return null
            return MessageGetMessageShareData(
                messages = readList(json.fields["messages"]) { readObject(it) { item -> MessageMessage.fromJson(item) } },
                title = readString(json.fields["title"]),
                userClawInfo = readObject(json.fields["user_claw_info"]) { ClawUserClawInfo.fromJson(it) },
                shareUserInfo = readObject(json.fields["share_user_info"]) { MessageShareUserInfo.fromJson(it) },
                shareCreateTime = readInt64(json.fields["share_create_time"]),
                sessionInfo = readObject(json.fields["session_info"]) { SessionSession.fromJson(it) }
            )
        }
    }
}
