/*
 * Carries the filters, paging and sort choice of an admin comment-list query, and converts it to
 * and from the project's BamValue JSON tree. fromJson reads each snake_case key from an object's
 * field map into a nullable property. toJson writes the same fifteen keys back, so the names match
 * in both directions. Identifier and creation-time fields are kept as Kotlin strings but travel as
 * int64 numbers on the wire.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every field defaults to null, so a caller sets only the filters it needs. The page number and
 * page size are Double rather than an integer type. The four enum-typed fields each parse through
 * their own type's fromJson.
 */
data class AdminApiGetCommentListRequest(
    val pageNum: Double? = null, // 页码
    val pageSize: Double? = null, // 每页数据量
    val productId: String? = null, // 商品 ID
    val commentId: String? = null, // 评论 ID
    val authorName: String? = null, // 用户名
    val authorType: FlowMarketplaceInteractionCommonAuthorType? = null, // 用户类型
    val authorId: String? = null, // 用户 ID
    val contentKeyword: String? = null, // 评论内容关键词
    val postId: String? = null, // 帖子 ID
    val createdAtBegin: String? = null, // 创建时间开始范围
    val createdAtEnd: String? = null, // 创建时间结束范围
    val status: FlowMarketplaceInteractionCommonCommentStatus? = null, // 评论状态
    val type: FlowMarketplaceInteractionCommonCommentType? = null, // 评论类型
    val rootId: String? = null, // 根评论 ID
    val sortType: FlowMarketplaceInteractionCommonSortType? = null, // 排序类型
) : BamJsonSerializable {

    companion object {
        /**
         * Returns null for a null object. Otherwise each property is read from its key, so a key
         * missing from the field map hands null to the matching reader. The seven ID and
         * created-at fields go through readInt64 and land in String properties; for example, a
         * product_id number becomes productId text.
         */
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetCommentListRequest? {
            if (json == null) return null
            return AdminApiGetCommentListRequest(
                pageNum = readDouble(json.fields["page_num"]),
                pageSize = readDouble(json.fields["page_size"]),
                productId = readInt64(json.fields["product_id"]),
                commentId = readInt64(json.fields["comment_id"]),
                authorName = readString(json.fields["author_name"]),
                authorType = FlowMarketplaceInteractionCommonAuthorType.fromJson(json.fields["author_type"]),
                authorId = readInt64(json.fields["author_id"]),
                contentKeyword = readString(json.fields["content_keyword"]),
                postId = readInt64(json.fields["post_id"]),
                createdAtBegin = readInt64(json.fields["created_at_begin"]),
                createdAtEnd = readInt64(json.fields["created_at_end"]),
                status = FlowMarketplaceInteractionCommonCommentStatus.fromJson(json.fields["status"]),
                type = FlowMarketplaceInteractionCommonCommentType.fromJson(json.fields["type"]),
                rootId = readInt64(json.fields["root_id"]),
                sortType = FlowMarketplaceInteractionCommonSortType.fromJson(json.fields["sort_type"]))
        }
    }

    /**
     * Writes all fifteen keys, passing each property, null or not, to an OrNull helper. The seven
     * ID and time strings use bamInt64NumberOrNull, so they go out as int64 numbers, which is the
     * form readInt64 reads back in fromJson. All other fields use bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            Pair("page_num", bamValueOrNull(pageNum)),
            Pair("page_size", bamValueOrNull(pageSize)),
            Pair("product_id", bamInt64NumberOrNull(productId)),
            Pair("comment_id", bamInt64NumberOrNull(commentId)),
            Pair("author_name", bamValueOrNull(authorName)),
            Pair("author_type", bamValueOrNull(authorType)),
            Pair("author_id", bamInt64NumberOrNull(authorId)),
            Pair("content_keyword", bamValueOrNull(contentKeyword)),
            Pair("post_id", bamInt64NumberOrNull(postId)),
            Pair("created_at_begin", bamInt64NumberOrNull(createdAtBegin)),
            Pair("created_at_end", bamInt64NumberOrNull(createdAtEnd)),
            Pair("status", bamValueOrNull(status)),
            Pair("type", bamValueOrNull(type)),
            Pair("root_id", bamInt64NumberOrNull(rootId)),
            Pair("sort_type", bamValueOrNull(sortType)))
    }
}
