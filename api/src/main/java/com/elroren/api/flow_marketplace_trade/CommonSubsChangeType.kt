/*
 * Maps the four kinds of subscription change to the numeric wire values 1.0 through 4.0, and back
 * again; no entry uses 0.0.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonSubsChangeType(override val wireValue: BamValue) : BamWireEnum {
    SubsChangeTypeUpgrade(wireValue = BamValue.NumberValue(1.0)),
    SubsChangeTypeDowngrade(wireValue = BamValue.NumberValue(2.0)),
    SubsChangeTypeSidegrade(wireValue = BamValue.NumberValue(3.0)),
    SubsChangeTypeNew(wireValue = BamValue.NumberValue(4.0)),
    ;

    companion object {
        /**
         * Returns the first entry whose wireText equals the input's wireText, or null when no
         * entry matches.
         */
        fun fromJson(value: BamValue?): CommonSubsChangeType? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}
