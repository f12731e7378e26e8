/*
 * Maps video-generation states to numeric wire values and resolves a received wire value back to
 * its state.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

// 视频生成状态
enum class AgentVideoStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Queued(BamValue.NumberValue(0.0)),
    Processing(BamValue.NumberValue(1.0)),
    Succeeded(BamValue.NumberValue(2.0)),
    Failed(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): AgentVideoStatus? {
            // Compares the wireText forms, and if no entry matches, null is returned.
            return AgentVideoStatus.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
