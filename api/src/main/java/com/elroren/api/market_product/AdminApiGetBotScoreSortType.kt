/*
 * Lists the sort orders for the bot score list, each tied to a numeric wire value from 1.0 to 6.0,
 * and maps an incoming BamValue back to its entry.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class AdminApiGetBotScoreSortType(override val wireValue: BamValue) : BamWireEnum {
    TotalSocre(BamValue.NumberValue(1.0)),
    StaticScore(BamValue.NumberValue(2.0)),
    DynamicScore(BamValue.NumberValue(3.0)),
    ConversationScore(BamValue.NumberValue(4.0)),
    LastLitingTime(BamValue.NumberValue(5.0)),
    EvaluationScore(BamValue.NumberValue(6.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): AdminApiGetBotScoreSortType? {
            val text = value?.let { getWireText(it) }
            // Entries are scanned in declaration order, and the first whose wire text equals the
            // input's text wins. When nothing matches, the result is null.
            return AdminApiGetBotScoreSortType.entries.firstOrNull { getWireText(it.wireValue) == text }
        }
    }
}
