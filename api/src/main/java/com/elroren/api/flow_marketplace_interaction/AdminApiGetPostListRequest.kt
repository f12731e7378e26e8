/*
 * Holds the filter, paging and sort options of an admin post-list query and converts them to and
 * from a BamValue object keyed by snake_case names. toJson and fromJson use the same fifteen keys.
 * Identifier and publish-time fields are Strings in Kotlin, but they go through the int64 helpers:
 * bamInt64NumberOrNull on write and readInt64 on read. Enum-typed fields are decoded by their own
 * types' fromJson, and the remaining fields use the generic value helpers.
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
 * All fifteen fields default to null, so a caller can name just the filters it needs, e.g.
 * AdminApiGetPostListRequest(pageNum = 1.0, keyword = "x").
 */
data class AdminApiGetPostListRequest(
public val pageNum: Double? = null,
public val pageSize: Double? = null,
public val sortType: FlowMarketplaceInteractionCommonSortType? = null,
public val keyword: String? = null,
public val postId: String? = null,
public val itemId: String? = null,
public val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null,
public val authorId: String? = null,
public val authorName: String? = null,
public val publishBeginAt: String? = null,
public val publishEndAt: String? = null,
public val status: FlowMarketplaceInteractionCommonPostStatus? = null,
public val labelId: String? = null,
public val minEvaluationScore: Double? = null,
public val maxEvaluationScore: Double? = null
) : BamJsonSerializable {
    /**
     * Maps each property to its snake_case key, e.g. publishBeginAt to "publish_begin_at". postId,
     * itemId, authorId, labelId and both publish bounds go through bamInt64NumberOrNull, while
     * keyword and authorName use the generic bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page_num" to bamValueOrNull(pageNum),
        "page_size" to bamValueOrNull(pageSize),
        "sort_type" to bamValueOrNull(sortType),
        "keyword" to bamValueOrNull(keyword),
        "post_id" to bamInt64NumberOrNull(postId),
        "item_id" to bamInt64NumberOrNull(itemId),
        "item_type" to bamValueOrNull(itemType),
        "author_id" to bamInt64NumberOrNull(authorId),
        "author_name" to bamValueOrNull(authorName),
        "publish_begin_at" to bamInt64NumberOrNull(publishBeginAt),
        "publish_end_at" to bamInt64NumberOrNull(publishEndAt),
        "status" to bamValueOrNull(status),
        "label_id" to bamInt64NumberOrNull(labelId),
        "min_evaluation_score" to bamValueOrNull(minEvaluationScore),
        "max_evaluation_score" to bamValueOrNull(maxEvaluationScore)
    )

    companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetPostListRequest? {
            // A null object gives a null request, not a request whose fields are all null.
            if (json == null) return null
            // Each key is looked up in json.fields, which yields null when the key is absent. The
            // value is then passed to the reader that mirrors toJson, so fields written with
            // bamInt64NumberOrNull come back through readInt64 as Strings.
            return AdminApiGetPostListRequest(
                pageNum = readDouble(json.fields["page_num"]),
                pageSize = readDouble(json.fields["page_size"]),
                sortType = FlowMarketplaceInteractionCommonSortType.fromJson(json.fields["sort_type"]),
                keyword = readString(json.fields["keyword"]),
                postId = readInt64(json.fields["post_id"]),
                itemId = readInt64(json.fields["item_id"]),
                itemType = FlowMarketplaceInteractionCommonInteractionItemType.fromJson(json.fields["item_type"]),
                authorId = readInt64(json.fields["author_id"]),
                authorName = readString(json.fields["author_name"]),
                publishBeginAt = readInt64(json.fields["publish_begin_at"]),
                publishEndAt = readInt64(json.fields["publish_end_at"]),
                status = FlowMarketplaceInteractionCommonPostStatus.fromJson(json.fields["status"]),
                labelId = readInt64(json.fields["label_id"]),
                minEvaluationScore = readDouble(json.fields["min_evaluation_score"]),
                maxEvaluationScore = readDouble(json.fields["max_evaluation_score"])
            )
        }
    }
}
