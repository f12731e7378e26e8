/*
 * Member kinds travel as numbers: User is 1 and Agent is 2. fromJson finds the entry with the same
 * wireText and gives null when none matches.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class CommonMemberType(
    public override val wireValue: BamValue,
) : BamWireEnum {
    User(BamValue.NumberValue(1.0)),
    Agent(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): CommonMemberType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
