/*
 * Maps the wire role numbers 1 (owner) and 2 (member) to enum entries.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * 1: 所有者
 * 2: 参与者
 */
enum class AgentsMdGetAgentsMDRole(override val wireValue: BamValue) : BamWireEnum {
    Owner(BamValue.NumberValue(1.0)),
    Member(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares wireText strings, not the values themselves; no match yields null.
         */
        fun fromJson(value: BamValue?): AgentsMdGetAgentsMDRole? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
