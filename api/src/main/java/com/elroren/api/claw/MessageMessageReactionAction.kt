/*
 * Encodes whether a reaction is added or removed as the numeric wire values 1 and 2.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class MessageMessageReactionAction(override val wireValue: BamValue) : BamWireEnum {
    Add(BamValue.NumberValue(1.0)),
    Remove(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        /**
         * Compares the wire text of each entry with the wire text of the input, and returns null
         * when no entry matches.
         */
        public fun fromJson(value: BamValue?): MessageMessageReactionAction? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
