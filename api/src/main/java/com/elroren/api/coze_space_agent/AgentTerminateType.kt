/*
 * Enumerates the causes an agent can be terminated for, each tied to the number used for it in
 * serialized data; no constant uses zero.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class AgentTerminateType(override val wireValue: BamValue) : BamWireEnum {
    SystemError(BamValue.NumberValue(1.0)),
    InsufficientBalance(BamValue.NumberValue(2.0)),
    UserManual(BamValue.NumberValue(3.0)),
    Timeout(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): AgentTerminateType? {
            // Input matching no constant yields null.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
