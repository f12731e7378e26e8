/*
 * Holds the parameters of a stock or sector search and maps them to and from a BamValue object. A
 * search type comes with one search word for stocks and another for sectors. toJson and fromJson
 * share the keys search_type, stock_search_word and sector_search_word, and every field defaults
 * to null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 搜索个股或板块请求参数
 */
data class ExpertAgentSearchStockRequest(
    /**
     * 搜索类型
     */
    val searchType: ExpertAgentStockSearchType? = null,
    /**
     * 个股搜索词
     */
    val stockSearchWord: String? = null,
    /**
     * 板块搜索词
     */
    val sectorSearchWord: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "search_type" to searchType.bamValueOrNull(),
        "stock_search_word" to stockSearchWord.bamValueOrNull(),
        "sector_search_word" to sectorSearchWord.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentSearchStockRequest? {
            json ?: return null
            // The search type is parsed by ExpertAgentStockSearchType's own fromJson, while both
            // search words are read as plain strings.
            return ExpertAgentSearchStockRequest(
                searchType = ExpertAgentStockSearchType.fromJson(json.fields["search_type"]),
                stockSearchWord = json.fields["stock_search_word"].readString(),
                sectorSearchWord = json.fields["sector_search_word"].readString()
            )
        }
    }
}
