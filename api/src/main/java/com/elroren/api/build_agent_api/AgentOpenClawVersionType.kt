/*
 * Maps wire numbers 1.0 and 2.0 to OpenClawVersionTypeFull and OpenClawVersionTypeLite.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class AgentOpenClawVersionType(override val wireValue: BamValue) : BamWireEnum {
    OpenClawVersionTypeFull(BamValue.NumberValue(1.0)),
    OpenClawVersionTypeLite(BamValue.NumberValue(2.0));
    companion object {
        fun fromJson(value: BamValue?): AgentOpenClawVersionType? {
            // A value whose wireText matches that of NumberValue(1.0) gives
            // OpenClawVersionTypeFull, and any value that matches no entry gives null.
            return AgentOpenClawVersionType.entries.find { it.wireValue.wireText == value?.wireText }
        }
    }
}
