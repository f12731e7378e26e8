/*
 * Maps the two places a video model can be shown to the numeric wire codes 1 and 2, and decodes a
 * value by comparing wire text.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CozeClawGatewayVideoModelShowOn(
    public override val wireValue: BamValue,
) : BamWireEnum {
    ChatQuery(BamValue.NumberValue(1.0)),
    VideoEdit(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): CozeClawGatewayVideoModelShowOn? {
            // Returns null when no entry's wire text matches the input.
            return entries.firstOrNull { item -> item.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
