/*
 * Maps the three event types to the numeric wire values 0 to 2 and back.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class FrontierEventTypeCode(override val wireValue: BamValue) : BamWireEnum {
    ONLINE(BamValue.NumberValue(0.0)),
    OFFLINE(BamValue.NumberValue(1.0)),
    TOUCH(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Matches by comparing wireText, so an unknown or null value gives null.
         */
        fun fromJson(value: BamValue?): FrontierEventTypeCode? = entries.firstOrNull { enumCase -> enumCase.wireValue.wireText == value?.wireText }
    }
}
