/*
 * Maps member type wire numbers to entries, User 1 and Agent 2, as read from a project member's
 * user_type field.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonMemberType(override val wireValue: BamValue) : BamWireEnum {
    User(BamValue.NumberValue(1.0)),
    Agent(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CommonMemberType? {
            val wire = value?.let { getWireText(it) }
            // Matches on getWireText output, so unknown values give null rather than an error.
            return entries.firstOrNull { getWireText(it.wireValue) == wire }
        }
    }
}
