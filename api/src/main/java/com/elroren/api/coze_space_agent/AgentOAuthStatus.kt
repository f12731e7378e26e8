/*
 * Maps the three OAuth states to the numeric wire values 1, 2 and 3 and finds the state for a
 * received value.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class AgentOAuthStatus(override val wireValue: BamValue) : BamWireEnum {
    Authorized(BamValue.NumberValue(1.0)),
    UnAuthorized(BamValue.NumberValue(2.0)),
    Expired(BamValue.NumberValue(3.0)),
    ;

    public companion object {
        /**
         * Compares wire text rather than BamValue objects, so the first entry with matching text
         * wins and anything else gives null.
         */
        public fun fromJson(value: BamValue?): AgentOAuthStatus? = entries.firstOrNull { (it.wireValue.getWireText() == value?.getWireText()) }
    }
}
