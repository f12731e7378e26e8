/*
 * Lists the kinds of reference on the wire. Chat, with value 1, is the only entry, so fromJson
 * returns null for every other value.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CommonReferenceType(override val wireValue: BamValue) : BamWireEnum {
    Chat(BamValue.NumberValue(1.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): CommonReferenceType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
