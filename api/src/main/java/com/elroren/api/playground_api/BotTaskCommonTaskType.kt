/*
 * Maps task type codes 1 to 3 to enum constants by wire text, returning null on no match; unlike
 * BotTaskCommonTaskStatus, the codes here start at 1.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotTaskCommonTaskType(override val wireValue: BamValue): BamWireEnum {
    Preset(wireValue = BamValue.NumberValue(1.0)),
    UserTask(wireValue = BamValue.NumberValue(2.0)),
    PluginRunTask(wireValue = BamValue.NumberValue(3.0)),
;
    companion object {
        fun fromJson(value: BamValue?): BotTaskCommonTaskType? {
            val wireText = value?.getWireText()
            return BotTaskCommonTaskType.entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
