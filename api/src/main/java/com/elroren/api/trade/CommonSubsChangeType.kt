/*
 * Maps the numeric wire codes 1 to 4 for a subscription change kind to enum entries; fromJson is
 * the lookup and returns null when no entry carries the given code.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonSubsChangeType(override val wireValue: BamValue) : BamWireEnum {
    SubsChangeTypeUpgrade(BamValue.NumberValue(1.0)),
    SubsChangeTypeDowngrade(BamValue.NumberValue(2.0)),
    SubsChangeTypeSidegrade(BamValue.NumberValue(3.0)),
    SubsChangeTypeNew(BamValue.NumberValue(4.0)),
    ;
    companion object {
        fun fromJson(value: BamValue?): CommonSubsChangeType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
