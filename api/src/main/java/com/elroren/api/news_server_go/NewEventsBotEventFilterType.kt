/*
 * Maps each bot-event filter choice to a numeric wire value and back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class NewEventsBotEventFilterType(
    override val wireValue: BamValue,
) : BamWireEnum {
    All(BamValue.NumberValue(1.0)),
    UnreadOnly(BamValue.NumberValue(2.0)),
    SelectedOnly(BamValue.NumberValue(3.0)),
    BreakingNewsOnly(BamValue.NumberValue(4.0)),
    ;

    companion object {
        /**
         * Compares wire text, so NumberValue(3.0) resolves to SelectedOnly, and text that matches
         * no entry yields null.
         */
        fun fromJson(value: BamValue?): NewEventsBotEventFilterType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
