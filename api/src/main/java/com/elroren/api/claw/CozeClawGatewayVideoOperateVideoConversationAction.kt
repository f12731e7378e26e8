/*
 * Holds a single conversation action, Terminate, with the wire code 1.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CozeClawGatewayVideoOperateVideoConversationAction(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Terminate(BamValue.NumberValue(1.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): CozeClawGatewayVideoOperateVideoConversationAction? {
            // Input is matched by wire text, so any other code, such as 2, gives null.
            return entries.firstOrNull { item -> item.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
