/*
 * Maps the three task kinds to the wire numbers 0, 1 and 2. fromJson compares the wire text of
 * each entry with the given value's and returns the first match, or null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class DeveloperApiTaskType(
    public override val wireValue: BamValue,
) : BamWireEnum {
    PROMPT(BamValue.NumberValue(0.0)),
    BOT(BamValue.NumberValue(1.0)),
    CHAIN(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): DeveloperApiTaskType? =
            DeveloperApiTaskType.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
