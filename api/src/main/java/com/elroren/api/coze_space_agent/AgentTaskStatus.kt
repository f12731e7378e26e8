/*
 * Enumerates agent task states, each tied to the numeric value used for it in serialized data.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class AgentTaskStatus(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Pending(BamValue.NumberValue(1.0)),
    Running(BamValue.NumberValue(2.0)),
    Completed(BamValue.NumberValue(3.0)),
    Failed(BamValue.NumberValue(4.0)),
    Cancelled(BamValue.NumberValue(5.0));

    companion object {
        fun fromJson(value: BamValue?): AgentTaskStatus? {
            // Compares wireText on both sides, so input matching no constant yields null rather
            // than Unknown.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
