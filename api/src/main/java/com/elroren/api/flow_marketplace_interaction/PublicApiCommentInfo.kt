/*
 * Describes one comment and converts it to and from a BamValue object with snake_case keys. The
 * three id fields and createdAt are Strings but travel through the int64 helpers in both
 * directions. The nested resource stays a raw map of BamValue with no further parsing. The reply
 * status, comment status and author type are each handed to their own type's fromJson.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

// 评论详细信息
data class PublicApiCommentInfo(
    // Bot id
    val botId: String? = null,
    // 评论内容
    val content: String? = null,
    // 评论 id
    val commentId: String? = null,
    // 资源信息
    val resource: Map<String, BamValue>? = null,
    // 回复数量
    val replyCount: Double? = null,
    // 评论发送者 id
    val userId: String? = null,
    // 评论发送时间
    val createdAt: String? = null,
    // Bot 回复评论的状态
    val botReplyStatus: FlowMarketplaceInteractionCommonCommentBotReplyStatus? = null,
    // 评论的状态
    val status: FlowMarketplaceInteractionCommonCommentStatus? = null,
    // 评论作者的类型
    val authorType: FlowMarketplaceInteractionCommonAuthorType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Each key here pairs with the same key in fromJson, so renaming one side alone would make
        // a round trip drop that field.
        return bamObject(
            "bot_id" to bamInt64NumberOrNull(botId),
            "content" to bamValueOrNull(content),
            "comment_id" to bamInt64NumberOrNull(commentId),
            "resource" to bamValueOrNull(resource),
            "reply_count" to bamValueOrNull(replyCount),
            "user_id" to bamInt64NumberOrNull(userId),
            "created_at" to bamInt64NumberOrNull(createdAt),
            "bot_reply_status" to bamValueOrNull(botReplyStatus),
            "status" to bamValueOrNull(status),
            "author_type" to bamValueOrNull(authorType)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiCommentInfo? {
            // A null object returns null. An object with absent keys still builds an instance, and
            // each field gets whatever its reader returns for a missing value.
            if (json == null) return null
            // botReplyStatus, status and authorType are parsed by their own types' fromJson. Those
            // functions receive the raw field value rather than an object.
            return PublicApiCommentInfo(
                botId = readInt64(json.fields["bot_id"]),
                content = readString(json.fields["content"]),
                commentId = readInt64(json.fields["comment_id"]),
                resource = readJsonObject(json.fields["resource"]),
                replyCount = readDouble(json.fields["reply_count"]),
                userId = readInt64(json.fields["user_id"]),
                createdAt = readInt64(json.fields["created_at"]),
                botReplyStatus =
                    FlowMarketplaceInteractionCommonCommentBotReplyStatus.fromJson(json.fields["bot_reply_status"]),
                status = FlowMarketplaceInteractionCommonCommentStatus.fromJson(json.fields["status"]),
                authorType = FlowMarketplaceInteractionCommonAuthorType.fromJson(json.fields["author_type"])
                )
        }
    }
}
