/*
 * Holds one page of published intelligences with the total count and paging state, converting it
 * to and from a BamValue object. fromJson parses each list item with
 * SearchPublishIntelligenceData.fromJson. hasMore and nextCursorId carry the paging state for the
 * next page.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 已发布智能体列表
 */
data class SearchPublishIntelligenceListData(
    /** 
     * 智能体信息
     */
    val intelligences: List<SearchPublishIntelligenceData>? = null,

    /** 
     * 智能体总数量
     */
    val total: Double? = null,

    /** 
     * 是否有下一页
     */
    val hasMore: Boolean? = null,

    /** 
     * 下一页游标
     */
    val nextCursorId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "intelligences" to intelligences.bamValueOrNull(),
            "total" to total.bamValueOrNull(),
            "has_more" to hasMore.bamValueOrNull(),
            "next_cursor_id" to nextCursorId.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SearchPublishIntelligenceListData? {
            // A missing object yields null, not an empty page.
            if (json == null) return null
            return SearchPublishIntelligenceListData(
                intelligences = readList(json.fields["intelligences"]) { item ->
                    readObject(item) { SearchPublishIntelligenceData.fromJson(it) }
                },
                total = readDouble(json.fields["total"]),
                hasMore = readBoolean(json.fields["has_more"]),
                nextCursorId = readString(json.fields["next_cursor_id"])
            )
        }
    }
}
