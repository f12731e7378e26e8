/*
 * Maps session types to wire numbers 0, 1 and 2, and decodes incoming values back to an entry.
 */
package com.elroren.api.claw_collab_risk

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonSessionType(
    override val wireValue: BamValue,
) : BamWireEnum {
    History(BamValue.NumberValue(0.0)),
    Private(BamValue.NumberValue(1.0)),
    Project(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Compares wireText, so NumberValue(0.0) resolves to History. Any value with no matching
         * entry gives null.
         */
        fun fromJson(value: BamValue?): CommonSessionType? {
            return CommonSessionType.entries.firstOrNull { entry -> entry.wireValue.wireText == value?.wireText }
        }
    }
}
