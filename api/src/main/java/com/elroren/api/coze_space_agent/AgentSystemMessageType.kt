/*
 * Lists the known system message kinds with their wire values, and maps a received value back to
 * one of them.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class AgentSystemMessageType(override val wireValue: BamValue) : BamWireEnum {
    Hint(BamValue.NumberValue(0.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): AgentSystemMessageType? {
            for (item in entries) {
                // Entries are matched by their wireText form. A value matching no entry falls
                // through to null.
                if (item.wireValue.wireText == value?.wireText) {
                    return item
                }
            }
            return null
        }
    }
}
