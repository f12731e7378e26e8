/*
 * Names the three numeric event codes of an audit callback and finds the entry that matches a wire
 * value.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductAuditCallbackEventType(
    override val wireValue: BamValue,
) : BamWireEnum {
    AbandonTask(BamValue.NumberValue(1.0)),
    PostponedTask(BamValue.NumberValue(2.0)),
    CloseTask(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(
            value: BamValue?,
        ): ProductAuditCallbackEventType? {
            val valueText = value?.getWireText()
            // No entry has code 0, so 0 returns null, as does any code above 3.
            return entries.firstOrNull { it.wireValue.getWireText() == valueText }
        }
    }
}
