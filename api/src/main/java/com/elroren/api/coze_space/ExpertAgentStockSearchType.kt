/*
 * Lists the search kinds, carried on the wire as the numbers 1 to 3, and maps an incoming BamValue
 * back to one of them.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 搜索类型 */
enum class ExpertAgentStockSearchType(override val wireValue: BamValue) : BamWireEnum {
    /** 初始化 */
    Init(BamValue.NumberValue(1.0)),
    /** 股票 */
    Stock(BamValue.NumberValue(2.0)),
    /** 板块 */
    Sector(BamValue.NumberValue(3.0)),
    ;
    companion object {
        fun fromJson(value: BamValue?): ExpertAgentStockSearchType? {
            // Compares wire text, so a value whose text matches that of NumberValue(3.0) gives
            // Sector; no match gives null.
            return entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
        }
    }
}
