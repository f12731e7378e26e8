/*
 * Names workflow modes by numeric wire values and resolves a received value to a mode.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonWorkflowMode(override val wireValue: BamValue) : BamWireEnum {
    Workflow(BamValue.NumberValue(0.0)),
    Imageflow(BamValue.NumberValue(1.0)),
    SceneFlow(BamValue.NumberValue(2.0)),
    ChatFlow(BamValue.NumberValue(3.0)),
    All(BamValue.NumberValue(100.0));

    companion object {
        fun fromJson(value: BamValue?): BotCommonWorkflowMode? {
            val wanted = value?.getWireText()
            // The comparison is of wire text, so a value that renders like NumberValue(3.0) gives
            // ChatFlow, and no match gives null.
            return entries.firstOrNull { it.wireValue.getWireText() == wanted }
        }
    }
}
