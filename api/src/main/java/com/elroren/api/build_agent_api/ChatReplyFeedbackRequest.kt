package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Build Agent 回复反馈请求参数。
 *
 * @param projectId 项目 ID。
 * @param replyId 回复 ID。
 * @param type 反馈类型。
 * @param sessionId 会话 ID。
 * @param feedbackDetail 反馈详情。
 */
data class ChatReplyFeedbackRequest(
    val projectId: String? = null,
    val replyId: String? = null,
    val type: ChatFeedbackType? = null,
    val sessionId: String? = null,
    val feedbackDetail: ChatFeedbackDetail? = null,
) : BamJsonSerializable {
    // 转 JSON 对象。
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "reply_id" to bamValueOrNull(replyId),
        "type" to bamValueOrNull(type),
        "session_id" to bamValueOrNull(sessionId),
        "feedback_detail" to bamValueOrNull(feedbackDetail),
    )

    companion object {
        // 从 JSON 对象解析 Build Agent 回复反馈请求。
        fun fromJson(json: BamValue.ObjectValue?): ChatReplyFeedbackRequest? {
            // A null object gives a null request, not one with every field empty.
            if (json == null) return null
            // Keys mirror toJson. type and feedback_detail are rebuilt as their own types through
            // their fromJson parsers rather than kept as raw JSON.
            return ChatReplyFeedbackRequest(
                projectId = readString(json.fields["project_id"]),
                replyId = readString(json.fields["reply_id"]),
                type = ChatFeedbackType.fromJson(json.fields["type"]),
                sessionId = readString(json.fields["session_id"]),
                feedbackDetail = readObject(json.fields["feedback_detail"]) { ChatFeedbackDetail.fromJson(it) },
            )
        }
    }
}
