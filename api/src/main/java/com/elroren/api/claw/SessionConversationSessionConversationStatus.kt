/*
 * Translates conversation status codes between wire values and enum entries: 1 is Valid, 2 is
 * Delete.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Session conversation status.
 * 1: Valid, 2: Deleted
 */
enum class SessionConversationSessionConversationStatus(override val wireValue: BamValue) : BamWireEnum {
    Valid(BamValue.NumberValue(1.0)),
    Delete(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Compares wire text, so a missing or unrecognized code yields null.
         */
        fun fromJson(value: BamValue?): SessionConversationSessionConversationStatus? = entries.find { it.wireValue.getWireText() == value?.getWireText() }
    }
}
