/*
 * Maps session sub-types to wire numbers 1, 2 and 3, and decodes incoming values back to an entry.
 */
package com.elroren.api.claw_collab_risk

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonSessionSubType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Common(BamValue.NumberValue(1.0)),
    Video(BamValue.NumberValue(2.0)),
    Local(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Compares wireText, so NumberValue(2.0) resolves to Video. Any value with no matching
         * entry gives null.
         */
        fun fromJson(value: BamValue?): CommonSessionSubType? {
            return CommonSessionSubType.entries.firstOrNull { entry -> entry.wireValue.wireText == value?.wireText }
        }
    }
}
