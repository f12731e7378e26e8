/*
 * Maps the numeric wire codes 0 to 3 onto four audio processing states.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class AgentAudioStatus(override val wireValue: BamValue) : BamWireEnum {
    Queued(BamValue.NumberValue(0.0)),
    Processing(BamValue.NumberValue(1.0)),
    Succeeded(BamValue.NumberValue(2.0)),
    Failed(BamValue.NumberValue(3.0));
    companion object {
        fun fromJson(value: BamValue?): AgentAudioStatus? {
            // Matching compares wireText forms rather than BamValue equality, and a value that
            // matches no entry returns null.
            return entries.find { it.wireValue.wireText == value?.wireText }
        }
    }
}
