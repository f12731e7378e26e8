/*
 * Ties manual and automatic reference update types to the numbers 1.0 and 2.0, held as BamValue
 * wire values.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class DeveloperApiReferenceUpdateType(
    public override val wireValue: BamValue
) : BamWireEnum {
    ManualUpdate(BamValue.NumberValue(1.0)),
    AutoUpdate(BamValue.NumberValue(2.0));

    public companion object {
        /**
         * The lookup walks entries in declaration order and stops at the first wire-text match, so
         * NumberValue(1.0) gives ManualUpdate.
         */
        public fun fromJson(`value`: BamValue?): DeveloperApiReferenceUpdateType? = entries.firstOrNull { `it`.wireValue.wireText ==
                `value`?.wireText }
    }
}
