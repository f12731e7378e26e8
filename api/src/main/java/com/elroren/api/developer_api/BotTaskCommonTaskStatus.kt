/*
 * Maps a bot task's lifecycle state to and from its numeric wire value, 0 through 3. fromJson
 * compares wire text, so a value such as 2 selects Deactivated, and a value matching no entry
 * gives null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotTaskCommonTaskStatus(override val wireValue: BamValue) : BamWireEnum {
    Init(BamValue.NumberValue(0.0)),
    Activated(BamValue.NumberValue(1.0)),
    Deactivated(BamValue.NumberValue(2.0)),
    Suspended(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): BotTaskCommonTaskStatus? {
            val wire = value?.getWireText()
            return BotTaskCommonTaskStatus.entries.firstOrNull { it.wireValue.getWireText() == wire }
        }
    }
}
