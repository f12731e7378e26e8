/*
 * Maps each bill sort field to a numeric wire code, 1 through 8, and decodes wire values back to
 * their entries.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BillOrderByField(override val wireValue: BamValue) : BamWireEnum {
    ChatTotal(BamValue.NumberValue(1.0)),
    ChatCurrent(BamValue.NumberValue(2.0)),
    BalanceTotal(BamValue.NumberValue(3.0)),
    BalanceCurrent(BamValue.NumberValue(4.0)),
    VoiceUnifiedDurationTotal(BamValue.NumberValue(5.0)),
    VoiceUnifiedDurationCurrent(BamValue.NumberValue(6.0)),
    BalanceMonthly(BamValue.NumberValue(7.0)),
    LastUpdateAt(BamValue.NumberValue(8.0));

    companion object {
        /**
         * Returns the first entry whose wireText equals that of value, so an unmatched code yields
         * null.
         */
        fun fromJson(value: BamValue?): BillOrderByField? = entries.firstOrNull {
            it.wireValue.wireText == value?.wireText
        }
    }
}
