/*
 * Converts an admin view of a marketplace comment between its Kotlin record and a BAM JSON object.
 * toJson emits thirteen snake_case keys. The companion fromJson reads the same keys back, handing
 * the author to AdminApiAuthorInfo.fromJson and the status, type and post_status values to their
 * enum parsers. A key added in one direction has to be added in the other, or a round trip drops
 * it.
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
 * Every field is nullable with a null default, so a partial JSON object still builds a comment.
 * The four id-like fields id, productId, postId and publishedAt are Strings on the Kotlin side.
 */
data class AdminApiComment(
    val id: String? = null,
    val productId: String? = null,
    val productName: String? = null,
    val postId: String? = null,
    val author: AdminApiAuthorInfo? = null,
    val status: FlowMarketplaceInteractionCommonCommentStatus? = null,
    val type: FlowMarketplaceInteractionCommonCommentType? = null,
    val replyCount: Double? = null,
    val publishedAt: String? = null,
    val postStatus: FlowMarketplaceInteractionCommonPostStatus? = null,
    val content: String? = null,
    val resource: Map<String, BamValue>? = null,
    val productEntityType: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Those four String fields go through bamInt64NumberOrNull, and every other field uses
        // bamValueOrNull. resource is passed through as a raw map of BamValue, and author as a
        // nested serializable object.
        return bamObject(
            "id" to bamInt64NumberOrNull(id),
            "product_id" to bamInt64NumberOrNull(productId),
            "product_name" to bamValueOrNull(productName),
            "post_id" to bamInt64NumberOrNull(postId),
            "author" to bamValueOrNull(author),
            "status" to bamValueOrNull(status),
            "type" to bamValueOrNull(type),
            "reply_count" to bamValueOrNull(replyCount),
            "published_at" to bamInt64NumberOrNull(publishedAt),
            "post_status" to bamValueOrNull(postStatus),
            "content" to bamValueOrNull(content),
            "resource" to bamValueOrNull(resource),
            "product_entity_type" to bamValueOrNull(productEntityType)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiComment? {
            // Returning null here keeps a missing comment distinct from one whose fields are all
            // unset.
            if (json == null) return null
            // The reads mirror toJson key for key. readInt64 handles the four String ids and
            // readDouble handles reply_count and product_entity_type. readJsonObject keeps
            // resource as an unparsed map.
            return AdminApiComment(
                id = readInt64(json.fields["id"]),
                productId = readInt64(json.fields["product_id"]),
                productName = readString(json.fields["product_name"]),
                postId = readInt64(json.fields["post_id"]),
                author = readObject(json.fields["author"]) { AdminApiAuthorInfo.fromJson(it) },
                status = FlowMarketplaceInteractionCommonCommentStatus.fromJson(json.fields["status"]),
                type = FlowMarketplaceInteractionCommonCommentType.fromJson(json.fields["type"]),
                replyCount = readDouble(json.fields["reply_count"]),
                publishedAt = readInt64(json.fields["published_at"]),
                postStatus = FlowMarketplaceInteractionCommonPostStatus.fromJson(json.fields["post_status"]),
                content = readString(json.fields["content"]),
                resource = readJsonObject(json.fields["resource"]),
                productEntityType = readDouble(json.fields["product_entity_type"])
            )
        }
    }
}
