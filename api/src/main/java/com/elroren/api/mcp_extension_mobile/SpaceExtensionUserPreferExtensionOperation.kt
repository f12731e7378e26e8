/*
 * Lists the four operations on a user's extension preference, each tied to a numeric wire value
 * from 1 to 4.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class SpaceExtensionUserPreferExtensionOperation(override val wireValue: BamValue) : BamWireEnum {
    Add(BamValue.NumberValue(1.0)),
    Enable(BamValue.NumberValue(2.0)),
    Disable(BamValue.NumberValue(3.0)),
    Remove(BamValue.NumberValue(4.0)),
    ;

    public companion object {
        /**
         * Matches by comparing the wire text of each entry with that of the input, so
         * NumberValue(2.0) selects Enable and text matching no entry gives null.
         */
        public fun fromJson(value: BamValue?): SpaceExtensionUserPreferExtensionOperation? = entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
