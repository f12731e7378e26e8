/*
 * Maps each desired state to a numeric wire value and back, comparing values by their wire text.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class McpAgentAgentMcpDesiredState(
    override val wireValue: BamValue,
) : BamWireEnum {
    Unbound(BamValue.NumberValue(1.0)),
    Enabled(BamValue.NumberValue(2.0)),
    Paused(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Null or unmatched input yields null.
         */
        fun fromJson(value: BamValue?): McpAgentAgentMcpDesiredState? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
