/*
 * Pairs each of the four conversation kinds with a numeric wire value, 1 through 4.
 */
package com.elroren.api.coze_bff_v35

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ConversationKindType(override val wireValue: BamValue) : BamWireEnum {
    Agent(BamValue.NumberValue(1.0)),
    Project(BamValue.NumberValue(2.0)),
    Video(BamValue.NumberValue(3.0)),
    Code(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Compares the wire text of each entry with the wire text of the input, and returns null
         * instead of throwing when no entry matches.
         */
        fun fromJson(value: BamValue?): ConversationKindType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
