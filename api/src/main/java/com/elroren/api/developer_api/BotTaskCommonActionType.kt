package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Wire values are the numbers 1 to 3; renumbering an entry changes what is sent and what fromJson
 * accepts.
 */
enum class BotTaskCommonActionType(override val wireValue: BamValue) : BamWireEnum {
    BotQuery(BamValue.NumberValue(1.0)),
    Plugin(BamValue.NumberValue(2.0)),
    Workflow(BamValue.NumberValue(3.0)),
    ;

    companion object {
        // Matches by the textual form of the wire value; null when nothing matches.
        fun fromJson(value: BamValue?): BotTaskCommonActionType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
