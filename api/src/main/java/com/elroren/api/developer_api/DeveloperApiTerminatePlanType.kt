/*
 * Maps the two terminate plan kinds to the wire numbers 1 and 2, with no entry for 0. fromJson
 * matches by wire text, so a 0 or any other unlisted number yields null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class DeveloperApiTerminatePlanType(
    public override val wireValue: BamValue,
) : BamWireEnum {
    USELLM(BamValue.NumberValue(1.0)),
    USESETTING(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): DeveloperApiTerminatePlanType? =
            DeveloperApiTerminatePlanType.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
