/*
 * Numbers each credit category for the wire, with codes running 0 to 7 and then jumping to 99 and
 * 999.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonCreditCategory(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Agent(BamValue.NumberValue(1.0)),
    Coding(BamValue.NumberValue(2.0)),
    Video(BamValue.NumberValue(3.0)),
    CloudDevice(BamValue.NumberValue(4.0)),
    Skill(BamValue.NumberValue(5.0)),
    Meeting(BamValue.NumberValue(6.0)),
    AgentWithVideo(BamValue.NumberValue(7.0)),
    Other(BamValue.NumberValue(99.0)),
    All(BamValue.NumberValue(999.0));

    companion object {
        /**
         * Only the text of each value is compared, so any BamValue whose getWireText equals an
         * entry's text matches; a code in the jump, such as 50, matches nothing and gives null.
         */
        fun fromJson(value: BamValue?): CommonCreditCategory? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
