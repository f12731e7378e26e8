/*
 * Enum of account types, each sent on the wire as the number 0, 1 or 2.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MarketplaceCommonCozeAccountType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Organization(BamValue.NumberValue(1.0)),
    Personal(BamValue.NumberValue(2.0)),
    ;

    companion object {
                /**
                 * Compares wire text, not BamValue instances, so a value with the same text as
                 * NumberValue(2.0) resolves to Personal; no match returns null.
                 */
                fun fromJson(value: BamValue?): MarketplaceCommonCozeAccountType? = entries.firstOrNull { entry ->
            getWireText(entry.wireValue) == value?.let(::getWireText)
        }
    }
}
