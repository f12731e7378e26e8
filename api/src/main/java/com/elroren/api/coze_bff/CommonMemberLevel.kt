/*
 * Maps member level wire numbers to entries, Owner 1 and Member 10, used when decoding and
 * encoding project members.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonMemberLevel(override val wireValue: BamValue) : BamWireEnum {
    Owner(BamValue.NumberValue(1.0)),
    Member(BamValue.NumberValue(10.0));

    companion object {
        fun fromJson(value: BamValue?): CommonMemberLevel? {
            val wire = value?.let { getWireText(it) }
            // Matches on getWireText output, and a number with no entry gives null.
            return entries.firstOrNull { getWireText(it.wireValue) == wire }
        }
    }
}
