/*
 * Maps the multi-agent session type to numeric wire values (Flow is 1, Host is 2) and back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiMultiAgentSessionType(
        override val wireValue: BamValue
): BamWireEnum {

    Flow(BamValue.NumberValue(1.0)),
    Host(BamValue.NumberValue(2.0));
    companion object {
        fun fromJson(value: BamValue?): com.elroren.api.developer_api.DeveloperApiMultiAgentSessionType? {
            // Entries are matched by comparing wire text rather than the BamValue itself; if
            // nothing matches, firstOrNull returns null.
            return com.elroren.api.developer_api.DeveloperApiMultiAgentSessionType.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
