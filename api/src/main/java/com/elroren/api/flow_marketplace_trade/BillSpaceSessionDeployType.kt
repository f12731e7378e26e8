/*
 * Maps each deploy type to a numeric wire value from 0.0 to 2.0 and back.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillSpaceSessionDeployType(
    public override val wireValue: BamValue,
) : BamWireEnum {
    CozeAgent(BamValue.NumberValue(0.0)),
    LocalAgent(BamValue.NumberValue(1.0)),
    CloudAgent(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Compares the getWireText output of both sides, so any value that matches no entry yields
         * null.
         */
        fun fromJson(value: BamValue?): BillSpaceSessionDeployType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
