/*
 * Maps the four topic item kinds to the numeric wire values 0 to 3 and back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CozeTopicCozeTopicItemType(
    override val wireValue: BamValue
) : BamWireEnum {
    Normal(BamValue.NumberValue(0.0)),
    Ending(BamValue.NumberValue(1.0)),
    Opening(BamValue.NumberValue(2.0)),
    DailyReport(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Walks the entries in declared order and returns the first whose wire text equals the
         * input's. For example, NumberValue(3.0) gives DailyReport, and with no match the result
         * is null.
         */
        fun fromJson(value: BamValue?): CozeTopicCozeTopicItemType? {
            for (entry in entries) {
                if (getWireText(entry.wireValue) == (value?.let { getWireText(it) })) {
                    return entry
                }
            }
            return null
        }
    }
}
