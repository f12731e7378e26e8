/*
 * Purchase modes numbered 0 to 2 on the wire; fromJson maps a received value back by comparing
 * wire text, giving null when no mode's text matches.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonPurchaseMode(override val wireValue: BamValue) : BamWireEnum {
    OneTime(BamValue.NumberValue(0.0)),
    Subscription(BamValue.NumberValue(1.0)),
    UsageBased(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): ProductCommonPurchaseMode? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
