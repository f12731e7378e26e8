/*
 * Maps the wire codes 0, 1 and 2 for a bot's mode onto enum entries.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class SearchBotMode(public override val wireValue: BamValue) : BamWireEnum {
    SingleMode(BamValue.NumberValue(0.0)),
    MultiMode(BamValue.NumberValue(1.0)),
    WorkflowMode(BamValue.NumberValue(2.0));

    public companion object {
        /**
         * Codes start at 0, so a zero code selects SingleMode; unmatched codes give null.
         */
        public fun fromJson(value: BamValue?): SearchBotMode? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
