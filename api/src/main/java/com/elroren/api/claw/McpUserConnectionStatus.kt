/*
 * Lists a user's MCP connection states with the numeric wire values 1 to 4.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class McpUserConnectionStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Connected(BamValue.NumberValue(1.0)),
    ReconnectRequired(BamValue.NumberValue(2.0)),
    Unknown(BamValue.NumberValue(3.0)),
    NotConnected(BamValue.NumberValue(4.0)),
    ;

    public companion object {
        /**
         * Unknown is the ordinary value 3 and not a fallback. Input that matches no wire text
         * returns null.
         */
        public fun fromJson(value: BamValue?): McpUserConnectionStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
