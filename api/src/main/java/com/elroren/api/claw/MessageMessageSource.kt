/*
 * Encodes who a message came from (user, agent or project) as the numeric wire values 1, 2 and 3.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class MessageMessageSource(override val wireValue: BamValue) : BamWireEnum {
    User(BamValue.NumberValue(1.0)),
    Agent(BamValue.NumberValue(2.0)),
    Project(BamValue.NumberValue(3.0)),
    ;

    public companion object {
        /**
         * Matching compares getWireText output, not the BamValue objects themselves, and a value
         * that matches no entry returns null.
         */
        public fun fromJson(value: BamValue?): MessageMessageSource? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
