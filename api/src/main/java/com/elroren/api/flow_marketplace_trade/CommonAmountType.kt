/*
 * Defines the amount types carried on the wire as numbers, 0 for Unknown and 1 for ChargeAmount,
 * and turns a received BamValue back into one of them.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Type
 */
enum class CommonAmountType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    ChargeAmount(BamValue.NumberValue(1.0));
    companion object {
        fun fromJson(value: BamValue?): CommonAmountType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
