/*
 * Pairs each credit category with a numeric wire code, and fromJson turns a code back into an
 * entry.
 */
package com.elroren.api.flow_marketplace_trade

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
    /**
     * Codes jump here, so ordinals stop matching wire values: Other has ordinal 8 but code 99, and
     * All has ordinal 9 but code 999.
     */
    Other(BamValue.NumberValue(99.0)),
    All(BamValue.NumberValue(999.0)),

    ;

    companion object {
        fun fromJson(value: BamValue?): CommonCreditCategory? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
