/*
 * Maps stat time-unit wire codes to entries, from Day through Quarter.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BillStatTimeUnit(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Codes start at 1, so an incoming 0 matches no entry and fromJson returns null.
     */
    Day(BamValue.NumberValue(1.0)),
    Week(BamValue.NumberValue(2.0)),
    Month(BamValue.NumberValue(3.0)),
    Quarter(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): BillStatTimeUnit? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
