/*
 * Maps agent framework kinds to numeric wire values, 0.0 through 4.0, and back.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CozeAgentAgentFramework(override val wireValue: BamValue) : BamWireEnum {
    AgentFrameworkCozeClaw(BamValue.NumberValue(0.0)),
    AgentFrameworkClaudeCode(BamValue.NumberValue(1.0)),
    AgentFrameworkCodex(BamValue.NumberValue(2.0)),
    AgentFrameworkOpenClaw(BamValue.NumberValue(3.0)),
    AgentFrameworkHermes(BamValue.NumberValue(4.0));
    companion object {
        fun fromJson(value: BamValue?): CozeAgentAgentFramework? {
            // Matching goes by wire text rather than by the number itself, and a value whose text
            // matches no entry yields null.
            val wireText = value?.wireText
            return entries.find { it.wireValue.wireText == wireText }
        }
    }
}
