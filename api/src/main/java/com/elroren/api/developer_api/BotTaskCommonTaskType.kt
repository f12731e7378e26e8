/*
 * Lists bot task kinds with numeric wire values 1 to 3, decoded by comparing wire text. For
 * example, 3 selects PluginRunTask, and because no entry uses 0, a 0 gives null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotTaskCommonTaskType(override val wireValue: BamValue) : BamWireEnum {
    Preset(BamValue.NumberValue(1.0)),
    UserTask(BamValue.NumberValue(2.0)),
    PluginRunTask(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): BotTaskCommonTaskType? {
            val wire = value?.getWireText()
            return BotTaskCommonTaskType.entries.firstOrNull { it.wireValue.getWireText() == wire }
        }
    }
}
