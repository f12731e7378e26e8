/*
 * Maps two enable statuses to wire numbers; Enabled is 1 here but 2 in the desired state enum.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class McpAgentEnableStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Enabled(BamValue.NumberValue(1.0)),
    Paused(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Null or unmatched input yields null.
         */
        fun fromJson(value: BamValue?): McpAgentEnableStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
