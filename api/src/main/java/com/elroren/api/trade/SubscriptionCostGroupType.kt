/*
 * Maps each cost group type to a numeric wire value from 1.0 through 6.0, and looks up the entry
 * whose wire text matches a given value.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class SubscriptionCostGroupType(override val wireValue: BamValue) : BamWireEnum {
    Integration(BamValue.NumberValue(1.0)),
    ServiceHosting(BamValue.NumberValue(2.0)),
    Trace(BamValue.NumberValue(3.0)),
    LowCode(BamValue.NumberValue(4.0)),
    CloudDeviceHosting(BamValue.NumberValue(5.0)),
    Coze(BamValue.NumberValue(6.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): SubscriptionCostGroupType? {
            // Matches by wire text, not by BamValue equality; when no entry matches, firstOrNull
            // returns null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
