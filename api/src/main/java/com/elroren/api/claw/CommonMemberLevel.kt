/*
 * Member levels travel as numbers: Owner is 1 and Member is 10. fromJson matches by wireText and
 * returns null for any value without a matching entry.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class CommonMemberLevel(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Owner(BamValue.NumberValue(1.0)),
    Member(BamValue.NumberValue(10.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): CommonMemberLevel? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
