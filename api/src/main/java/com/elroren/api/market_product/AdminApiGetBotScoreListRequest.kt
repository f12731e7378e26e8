/*
 * Holds the filter and paging request for listing bot scores and turns it into or out of a
 * BamValue object tree. toJson writes each property under a snake_case key, and the companion's
 * fromJson reads the same keys back. Any key renamed or added on one side must match on the other,
 * or that field silently comes back as null after a round trip. A null property means that filter
 * is not set.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList

/**
 * Every property defaults to null, so a caller names only the filters it needs, for example
 * AdminApiGetBotScoreListRequest(pageNum = 1.0, botIds = listOf("42")). The score filters come as
 * min/max pairs for total, static, conversation, dynamic and evaluation scores. productIds, botIds
 * and the two listing-time bounds are held as Strings, but they are encoded and decoded with the
 * Int64 helpers rather than as plain text.
 */
data class AdminApiGetBotScoreListRequest(
    /* 分页大小 [optional] */
    val pageSize: Double? = null,
    /* 页号 */
    val pageNum: Double? = null,
    /* 周期类型 [optional] */
    val periodType: List<ProductCommonProductListingPeriodType>? = null,
    /* 产品ID过滤 [optional] */
    val productIds: List<String>? = null,
    /* Bot ID过滤 [optional] */
    val botIds: List<String>? = null,
    /* 总分数范围最小值 [optional] */
    val totalScoreMin: Double? = null,
    /* 总分数范围最大值 [optional] */
    val totalScoreMax: Double? = null,
    /* 静态分数范围最小值 [optional] */
    val staticScoreMin: Double? = null,
    /* 静态分数范围最大值 [optional] */
    val staticScoreMax: Double? = null,
    /* 会话分数范围最小值 [optional] */
    val conversationScoreMin: Double? = null,
    /* 会话分数范围最大值 [optional] */
    val conversationScoreMax: Double? = null,
    /* 上架时间范围开始 [optional] */
    val lastListingAtBegin: String? = null,
    /* 上架时间范围结束 [optional] */
    val lastListingAtEnd: String? = null,
    /* 排序类型 [optional] */
    val sortType: AdminApiGetBotScoreSortType? = null,
    /* 动态分数范围最小值 [optional] */
    val dynamicScoreMin: Double? = null,
    /* 动态分数范围最大值 [optional] */
    val dynamicScoreMax: Double? = null,
    /* 是否推荐 [optional] */
    val isRecommended: Boolean? = null,
    /* 是否已被检查 [optional] */
    val hasBeenChecked: Boolean? = null,
    /* 评测分数范围最小值 [optional] */
    val evaluationScoreMin: Double? = null,
    /* 评测分数范围最大值 [optional] */
    val evaluationScoreMax: Double? = null,
) : BamJsonSerializable {
    /**
     * Builds one entry per property, always with the same twenty keys. Null values go through the
     * OrNull helpers instead of being skipped here. The String ids and listing times go through
     * bamInt64ListOrNull and bamInt64NumberOrNull, so their JSON form is set by those helpers.
     * Every other value goes through bamValueOrNull, including the enum list and sortType.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page_size" to bamValueOrNull(pageSize),
        "page_num" to bamValueOrNull(pageNum),
        "period_type" to bamValueOrNull(periodType),
        "product_ids" to bamInt64ListOrNull(productIds),
        "bot_ids" to bamInt64ListOrNull(botIds),
        "total_score_min" to bamValueOrNull(totalScoreMin),
        "total_score_max" to bamValueOrNull(totalScoreMax),
        "static_score_min" to bamValueOrNull(staticScoreMin),
        "static_score_max" to bamValueOrNull(staticScoreMax),
        "conversation_score_min" to bamValueOrNull(conversationScoreMin),
        "conversation_score_max" to bamValueOrNull(conversationScoreMax),
        "last_listing_at_begin" to bamInt64NumberOrNull(lastListingAtBegin),
        "last_listing_at_end" to bamInt64NumberOrNull(lastListingAtEnd),
        "sort_type" to bamValueOrNull(sortType),
        "dynamic_score_min" to bamValueOrNull(dynamicScoreMin),
        "dynamic_score_max" to bamValueOrNull(dynamicScoreMax),
        "is_recommended" to bamValueOrNull(isRecommended),
        "has_been_checked" to bamValueOrNull(hasBeenChecked),
        "evaluation_score_min" to bamValueOrNull(evaluationScoreMin),
        "evaluation_score_max" to bamValueOrNull(evaluationScoreMax),
    )

    companion object {
        // Returns null when json is null, not an empty request. Each key is looked up in the
        // object's fields. readList runs the given lambda on each item, so period types decode
        // through ProductCommonProductListingPeriodType.fromJson, and ids decode through
        // readInt64, whose result is stored as a String.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetBotScoreListRequest? = json?.let {
            // Named arguments keep each key tied to its property regardless of order. The keys
            // must match those written in toJson one for one. sortType gets the raw field value
            // and leaves decoding to AdminApiGetBotScoreSortType.fromJson.
            AdminApiGetBotScoreListRequest(
                pageSize = readDouble(it.fields["page_size"]),
                pageNum = readDouble(it.fields["page_num"]),
                periodType = readList(it.fields["period_type"]) { item -> ProductCommonProductListingPeriodType.fromJson(item) },
                productIds = readList(it.fields["product_ids"]) { item -> readInt64(item) },
                botIds = readList(it.fields["bot_ids"]) { item -> readInt64(item) },
                totalScoreMin = readDouble(it.fields["total_score_min"]),
                totalScoreMax = readDouble(it.fields["total_score_max"]),
                staticScoreMin = readDouble(it.fields["static_score_min"]),
                staticScoreMax = readDouble(it.fields["static_score_max"]),
                conversationScoreMin = readDouble(it.fields["conversation_score_min"]),
                conversationScoreMax = readDouble(it.fields["conversation_score_max"]),
                lastListingAtBegin = readInt64(it.fields["last_listing_at_begin"]),
                lastListingAtEnd = readInt64(it.fields["last_listing_at_end"]),
                sortType = AdminApiGetBotScoreSortType.fromJson(it.fields["sort_type"]),
                dynamicScoreMin = readDouble(it.fields["dynamic_score_min"]),
                dynamicScoreMax = readDouble(it.fields["dynamic_score_max"]),
                isRecommended = readBoolean(it.fields["is_recommended"]),
                hasBeenChecked = readBoolean(it.fields["has_been_checked"]),
                evaluationScoreMin = readDouble(it.fields["evaluation_score_min"]),
                evaluationScoreMax = readDouble(it.fields["evaluation_score_max"]),
            )
        }
    }
}
