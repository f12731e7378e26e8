/*
 * Maps the account kinds Unknown, Organization and Personal to the numeric wire values 0, 1 and 2.
 * fromJson returns the first entry whose wire text equals the given value's wire text, or null if
 * none matches.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MarketplaceCommonCozeAccountType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Organization(BamValue.NumberValue(1.0)),
    Personal(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): MarketplaceCommonCozeAccountType? {
            return entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
        }
    }
}
