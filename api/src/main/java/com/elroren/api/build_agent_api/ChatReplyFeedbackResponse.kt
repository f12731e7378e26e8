package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * Build Agent 回复反馈响应。
 */
class ChatReplyFeedbackResponse : BamJsonSerializable {
    // 转 JSON 对象；当前响应数据为空对象。
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // 从 JSON 对象解析 Build Agent 回复反馈响应数据。
        fun fromJson(json: BamValue.ObjectValue?): ChatReplyFeedbackResponse? {
            // Any non-null object yields an empty response whatever its fields; only null yields
            // null.
            if (json == null) return null
            return ChatReplyFeedbackResponse()
        }
    }
}
