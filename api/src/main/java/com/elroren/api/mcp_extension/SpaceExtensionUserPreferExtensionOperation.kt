/*
 * Maps the four preference operations to the numeric wire values 1 to 4 and back.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class SpaceExtensionUserPreferExtensionOperation(override val wireValue: BamValue) : BamWireEnum {
    Add(BamValue.NumberValue(1.0)),
    Enable(BamValue.NumberValue(2.0)),
    Disable(BamValue.NumberValue(3.0)),
    Remove(BamValue.NumberValue(4.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): SpaceExtensionUserPreferExtensionOperation? {
            for (item in entries) {
                // Entries are compared by the text that getWireText gives for each side, not by
                // BamValue equality. The first match in declaration order wins, and no match
                // returns null.
                if (getWireText(item.wireValue) == value?.let { getWireText(it) }) return item
            }
            return null
        }
    }
}
