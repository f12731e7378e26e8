/*
 * Search engine choices stored as the wire numbers 0, 1, 2 and 4. They are resolved back by
 * matching wire text in fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CopilotCommonSearchEngineType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Nothing(BamValue.NumberValue(0.0)), // 默认什么都没有
    Google(BamValue.NumberValue(1.0)), // 谷歌搜索
    DouYin(BamValue.NumberValue(2.0)), // 抖音搜索
    /**
     * TouTiao takes 4 rather than 3, so a wire value of 3 matches no entry and fromJson returns
     * null for it.
     */
    TouTiao(BamValue.NumberValue(4.0)), // 头条检索
    ;

    companion object {
        fun fromJson(value: BamValue?): CopilotCommonSearchEngineType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
