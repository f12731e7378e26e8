/*
 * Maps task status codes 0 to 3 to enum constants. fromJson matches an incoming value against each
 * constant's wire text and returns null when none match.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotTaskCommonTaskStatus(override val wireValue: BamValue): BamWireEnum {
    Init(wireValue = BamValue.NumberValue(0.0)),
    Activated(wireValue = BamValue.NumberValue(1.0)),
    Deactivated(wireValue = BamValue.NumberValue(2.0)),
    Suspended(wireValue = BamValue.NumberValue(3.0)),
;
    companion object {
        fun fromJson(value: BamValue?): BotTaskCommonTaskStatus? {
            val wireText = value?.getWireText()
            // This is a linear scan that compares wire text rather than BamValue equality, so any
            // value that renders to the same text as 3.0 resolves to Suspended.
            return BotTaskCommonTaskStatus.entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
