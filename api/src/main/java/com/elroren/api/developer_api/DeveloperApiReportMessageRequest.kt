/*
 * Holds the body of a message report call and converts it to and from a Bam JSON object. toJson
 * writes each of the six properties under a snake_case key through bamValueOrNull, and the
 * companion's fromJson reads the same keys back, so the key strings in both places must change
 * together. Every property is nullable and defaults to null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 上报消息。
 *
 * @property bizConversationId 业务会话 Id。
 * @property messageId 消息 Id。
 * @property scene 场景。
 * @property action 操作。
 * @property messageFeedback 消息反馈。
 * @property attributes 用户反馈内容及自定义的消息附加内容。
 *
 */
data class DeveloperApiReportMessageRequest(
    val bizConversationId: String? = null,
    val messageId: String? = null,
    val scene: BotCommonScene? = null,
    val action: DeveloperApiReportMessageAction? = null,
    val messageFeedback: BotCommonMessageFeedback? = null,
    val attributes: DeveloperApiMessageaAttributes? = null,
) : BamJsonSerializable {
    /** JSON 序列化。 */
    override fun toJson(): BamValue.ObjectValue = bamObject("biz_conversation_id" to bamValueOrNull(bizConversationId),
        "message_id" to bamValueOrNull(messageId),
        "scene" to bamValueOrNull(scene),
        "action" to bamValueOrNull(action),
        "message_feedback" to bamValueOrNull(messageFeedback),
        "attributes" to bamValueOrNull(attributes))

    /**
     * fromJson returns null only when the whole object is null; otherwise it looks up each key in
     * fields. Scene and action pass the raw field to their own fromJson, while message_feedback
     * and attributes go through readObject with a lambda calling the nested type's fromJson.
     */
    companion object {
        /** JSON 反序列化。 */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiReportMessageRequest? = json?.let { DeveloperApiReportMessageRequest(bizConversationId = readString(json.fields["biz_conversation_id"]), messageId = readString(json.fields["message_id"]), scene = BotCommonScene.fromJson(json.fields["scene"]), action = DeveloperApiReportMessageAction.fromJson(json.fields["action"]), messageFeedback = readObject(json.fields["message_feedback"]) { BotCommonMessageFeedback.fromJson(it) }, attributes = readObject(json.fields["attributes"]) { DeveloperApiMessageaAttributes.fromJson(it) }) }
    }
}
