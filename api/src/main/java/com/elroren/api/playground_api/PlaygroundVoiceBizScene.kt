/*
 * Maps business scene wire numbers to constants: 1 single agent, 2 multi agent, 3 workflow run as
 * an agent.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 业务场景：单智能体：1 多智能体：2 工作流：3
 */
enum class PlaygroundVoiceBizScene(override val wireValue: BamValue) : BamWireEnum {
    SingleAgent(BamValue.NumberValue(1.0)),
    MultiAgent(BamValue.NumberValue(2.0)),
    WorkflowAsAgent(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Matches on wire text; anything unmatched returns null.
         */
        fun fromJson(value: BamValue?): PlaygroundVoiceBizScene? =
            entries.find { it.wireValue.getWireText() == value?.getWireText() }
    }
}
