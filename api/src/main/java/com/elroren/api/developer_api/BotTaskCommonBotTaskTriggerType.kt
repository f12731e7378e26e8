package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotTaskCommonBotTaskTriggerType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Time(BamValue.NumberValue(1.0)),
    Event(BamValue.NumberValue(2.0)),
    ;

    /**
     * Unmatched values give null, not Unknown; Unknown matches only a value written like 0.
     */
    companion object {
        // Matches by the textual form of the wire value; null when nothing matches.
        fun fromJson(value: BamValue?): BotTaskCommonBotTaskTriggerType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
