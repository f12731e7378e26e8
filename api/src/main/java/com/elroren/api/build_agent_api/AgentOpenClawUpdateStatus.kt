/*
 * Maps the numeric OpenClaw update status codes 1, 2 and 3 to enum entries, each entry keeping its
 * code as wireValue.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class AgentOpenClawUpdateStatus(override val wireValue: BamValue) : BamWireEnum {
    OpenClawUpdateStatusNoUpdate(BamValue.NumberValue(1.0)),
    OpenClawUpdateStatusPending(BamValue.NumberValue(2.0)),
    OpenClawUpdateStatusUpdating(BamValue.NumberValue(3.0));
    companion object {
        fun fromJson(value: BamValue?): AgentOpenClawUpdateStatus? {
            // Matches by wireText in declaration order, so a value that matches no entry yields
            // null from find.
            return AgentOpenClawUpdateStatus.entries.find { it.wireValue.wireText == value?.wireText }
        }
    }
}
