/*
 * Names the two daily edition types, morning and evening, by the numeric wire values 1 and 2.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class NewEventsDailyType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Morning(BamValue.NumberValue(1.0)),
    Evening(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Matches by wire text, so NumberValue(2.0) gives Evening.
         */
        fun fromJson(value: BamValue?): NewEventsDailyType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
