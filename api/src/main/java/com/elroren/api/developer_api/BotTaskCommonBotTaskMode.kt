package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotTaskCommonBotTaskMode(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Webhook(BamValue.NumberValue(1.0)),
    ;

    /**
     * A value with no matching entry gives null, not Unknown; Unknown stands for 0 only.
     */
    companion object {
        // Matches by the textual form of the wire value; null when nothing matches.
        fun fromJson(value: BamValue?): BotTaskCommonBotTaskMode? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
