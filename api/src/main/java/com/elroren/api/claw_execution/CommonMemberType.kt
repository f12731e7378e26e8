/*
 * Maps member kinds to numeric wire values, User as 1 and Agent as 2, and maps them back again.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonMemberType(override val wireValue: BamValue) : BamWireEnum {
    User(BamValue.NumberValue(1.0)),

    Agent(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Lookup compares the wire text of the input with each entry's wire value, and a value
         * matching no entry gives null.
         */
        fun fromJson(value: BamValue?): CommonMemberType? {
            val text = value?.let { getWireText(it) }
            return entries.firstOrNull { getWireText(it.wireValue) == text }
        }
    }
}
