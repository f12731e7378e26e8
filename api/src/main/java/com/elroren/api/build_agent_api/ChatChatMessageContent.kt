/*
 * Converts one chat message, with its identifier, role, slices, status, feedback, creation time
 * and consumption record, to and from a Bam JSON object. Each nested object is rebuilt by its own
 * type's fromJson, so parsing descends into ChatMessageSliceContent, ChatFeedbackDetail and
 * ChatChatMessageConsume. The identifier and creation time are String properties carried through
 * the int64 helpers.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ChatChatMessageContent(
    val messageId: String? = null,
    val roleType: ChatRoleType? = null,
    val sliceList: List<ChatMessageSliceContent>? = null,
    val messageStatus: String? = null,
    val feedbackType: ChatFeedbackType? = null,
    val feedbackDetail: ChatFeedbackDetail? = null,
    val createdAt: String? = null,
    val consume: ChatChatMessageConsume? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Every key is snake_case except CreatedAt, which fromJson reads with the same casing;
        // renaming it on one side alone breaks the match.
        return bamObject(
            "message_id" to bamInt64NumberOrNull(this.messageId),
            "role_type" to bamValueOrNull(this.roleType),
            "slice_list" to bamValueOrNull(this.sliceList),
            "message_status" to bamValueOrNull(this.messageStatus),
            "feedback_type" to bamValueOrNull(this.feedbackType),
            "feedback_detail" to bamValueOrNull(this.feedbackDetail),
            "CreatedAt" to bamInt64NumberOrNull(this.createdAt),
            "consume" to bamValueOrNull(this.consume)
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChatChatMessageContent? {
            val source = json ?: return null
            // roleType and feedbackType hand the raw field straight to their own fromJson, while
            // object properties are unwrapped by readObject first; slice_list runs readList, then
            // readObject and ChatMessageSliceContent.fromJson on each item.
            return ChatChatMessageContent(
                messageId = readInt64(source.fields["message_id"]),
                roleType = ChatRoleType.fromJson(source.fields["role_type"]),
                sliceList = readList(source.fields["slice_list"]) { item -> readObject(item) { value -> ChatMessageSliceContent.fromJson(value) } },
                messageStatus = readString(source.fields["message_status"]),
                feedbackType = ChatFeedbackType.fromJson(source.fields["feedback_type"]),
                feedbackDetail = readObject(source.fields["feedback_detail"]) { value -> ChatFeedbackDetail.fromJson(value) },
                createdAt = readInt64(source.fields["CreatedAt"]),
                consume = readObject(source.fields["consume"]) { value -> ChatChatMessageConsume.fromJson(value) }
            )
        }
    }
}
