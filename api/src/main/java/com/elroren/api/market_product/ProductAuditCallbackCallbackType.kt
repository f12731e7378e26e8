/*
 * Names the numeric codes an audit callback uses for its callback type, from Unknown at 0 to
 * Arbitration at 7, and looks them up by value.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductAuditCallbackCallbackType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Normal(BamValue.NumberValue(1.0)),
    DirectSubmit(BamValue.NumberValue(2.0)),
    PreviousPageTimeout(BamValue.NumberValue(3.0)),
    FailedRetry(BamValue.NumberValue(4.0)),
    ManualRetry(BamValue.NumberValue(5.0)),
    OnlyCallBack(BamValue.NumberValue(6.0)),
    Arbitration(BamValue.NumberValue(7.0)),
    ;

    companion object {
        fun fromJson(
            value: BamValue?,
        ): ProductAuditCallbackCallbackType? {
            val valueText = value?.getWireText()
            // Entries are matched by wire text, so a code outside 0 to 7 returns null rather than
            // Unknown.
            return entries.firstOrNull { it.wireValue.getWireText() == valueText }
        }
    }
}
