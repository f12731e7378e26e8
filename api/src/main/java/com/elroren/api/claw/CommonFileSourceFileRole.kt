/*
 * Maps the file roles to the numeric wire values 1, 2 and 3. fromJson picks the entry whose
 * wireText equals the incoming value's and returns null when none matches.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class CommonFileSourceFileRole(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Source(BamValue.NumberValue(1.0)),
    EditReference(BamValue.NumberValue(2.0)),
    Reference(BamValue.NumberValue(3.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): CommonFileSourceFileRole? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
