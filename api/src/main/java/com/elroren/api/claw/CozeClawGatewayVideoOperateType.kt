/*
 * Encodes the video operation kinds Submitted and Deleted as the numeric wire codes 1 and 2.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CozeClawGatewayVideoOperateType(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Submitted(BamValue.NumberValue(1.0)),
    Deleted(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): CozeClawGatewayVideoOperateType? {
            // Values are matched by their wire text rather than by BamValue equality, and the
            // result is null when nothing matches.
            return entries.firstOrNull { item -> item.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
