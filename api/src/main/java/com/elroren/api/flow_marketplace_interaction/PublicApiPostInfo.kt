/*
 * Maps a marketplace post between the Kotlin model and the BamValue JSON tree. toJson writes each
 * property under a snake_case key, and fromJson reads the same keys back, so the two key lists
 * must change together. The id, user id and creation time are held as strings but go through the
 * int64 helpers in both directions.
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
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a post can be built from any subset of fields and none is
 * required.
 */
data class PublicApiPostInfo(
    /** post id */
    val id: String? = null,
    /** 评论数量 */
    val commentCount: Double? = null,
    val title: String? = null,
    /** 标签 */
    val label: FlowMarketplaceInteractionCommonPostLabel? = null,
    /** user id */
    val userId: String? = null,
    /** 发布的资源信息 */
    val resource: Map<String, BamValue>? = null,
    val content: String? = null,
    /** 创建时间 */
    val createdAt: String? = null,
    /** 会话信息 */
    val conversation: FlowMarketplaceInteractionCommonConversation? = null,
    /** post 置顶类型 */
    val pinType: FlowMarketplaceInteractionCommonPinType? = null,
    /** 帖子状态 */
    val status: FlowMarketplaceInteractionCommonPostStatus? = null,
) : BamJsonSerializable {
    /**
     * Label, resource, conversation, pin type and status are handed to bamValueOrNull as the model
     * objects themselves, not as values serialized beforehand.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamInt64NumberOrNull(this.id),
            "comment_count" to bamValueOrNull(this.commentCount),
            "title" to bamValueOrNull(this.title),
            "label" to bamValueOrNull(this.label),
            "user_id" to bamInt64NumberOrNull(this.userId),
            "resource" to bamValueOrNull(this.resource),
            "content" to bamValueOrNull(this.content),
            "created_at" to bamInt64NumberOrNull(this.createdAt),
            "conversation" to bamValueOrNull(this.conversation),
            "pin_type" to bamValueOrNull(this.pinType),
            "status" to bamValueOrNull(this.status),
        )
    }
    companion object {
        /**
         * A null object yields null rather than an empty post. A key that is absent from fields
         * gives null, and that null is what the matching reader receives.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPostInfo? {
            if (json == null) return null
            // Label and conversation go through readObject with their own fromJson, while pin type
            // and status parse the raw field directly. Resource stays an untyped map of BamValue.
            return PublicApiPostInfo(
                id = readInt64(json.fields["id"]),
                commentCount = readDouble(json.fields["comment_count"]),
                title = readString(json.fields["title"]),
                label = readObject(json.fields["label"]) { FlowMarketplaceInteractionCommonPostLabel.fromJson(it) },
                userId = readInt64(json.fields["user_id"]),
                resource = readJsonObject(json.fields["resource"]),
                content = readString(json.fields["content"]),
                createdAt = readInt64(json.fields["created_at"]),
                conversation = readObject(json.fields["conversation"]) { FlowMarketplaceInteractionCommonConversation.fromJson(it) },
                pinType = FlowMarketplaceInteractionCommonPinType.fromJson(json.fields["pin_type"]),
                status = FlowMarketplaceInteractionCommonPostStatus.fromJson(json.fields["status"]),
            )
        }
    }
}
