/*
 * Enumerates five value types, from a string list to a boolean, numbered 1 to 5 on the wire.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonTabType(override val wireValue: BamValue) : BamWireEnum {
    ListString(BamValue.NumberValue(1.0)),
    String(BamValue.NumberValue(2.0)),
    Integer(BamValue.NumberValue(3.0)),
    Float(BamValue.NumberValue(4.0)),
    Boolean(BamValue.NumberValue(5.0));

    companion object {
        /**
         * Returns the first entry whose wire text matches the input's, so NumberValue(3.0) gives
         * Integer; no match gives null.
         */
        fun fromJson(value: BamValue?): BotCommonTabType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
