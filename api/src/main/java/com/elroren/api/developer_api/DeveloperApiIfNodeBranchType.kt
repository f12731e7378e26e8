package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Represents the type of branch in an IF node.
 *
 * Numeric type identifiers:
 * - 1: If branch type
 * - 2: Else branch type
 */
public enum class DeveloperApiIfNodeBranchType(public override val wireValue: BamValue) : BamWireEnum {
    /**
     * If branch type
     */
    If(BamValue.NumberValue(1.0)),

    /**
     * Else branch type
     */
    Else(BamValue.NumberValue(2.0));

    public companion object {
        public fun fromJson(value: BamValue?): DeveloperApiIfNodeBranchType? {
            val wireOther = value?.getWireText()
            // Codes 1 and 2 must stay as listed. The first entry with equal wire text wins, and
            // unmatched text gives null.
            return entries.firstOrNull { it.wireValue.getWireText() == wireOther }
        }
    }
}
