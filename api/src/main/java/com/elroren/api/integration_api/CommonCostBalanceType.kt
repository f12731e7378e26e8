/*
 * Gives each cost balance type a numeric wire value, 1.0 or 2.0, and fromJson decodes a value by
 * matching wire text.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CommonCostBalanceType(public override val wireValue: BamValue) : BamWireEnum {
    CNY(BamValue.NumberValue(1.0)),
    ResourcePoint(BamValue.NumberValue(2.0));

    public companion object {
        public fun fromJson(value: BamValue?): CommonCostBalanceType? {
            val key = value?.getWireText()
            // Matching compares text rather than numbers, so the input must produce exactly the
            // same getWireText string as an entry's value to match.
            return entries.firstOrNull { (it.wireValue.getWireText()) == key }
        }
    }
}
