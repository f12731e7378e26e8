package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * There is no Unknown entry: 0 means NoHistory, and any value not written like 0 or 1 gives null.
 */
enum class BotTaskCommonChatType(override val wireValue: BamValue) : BamWireEnum {
    NoHistory(BamValue.NumberValue(0.0)),
    NeedHistory(BamValue.NumberValue(1.0)),
    ;

    companion object {
        // Matches by the textual form of the wire value; null when nothing matches.
        fun fromJson(value: BamValue?): BotTaskCommonChatType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
