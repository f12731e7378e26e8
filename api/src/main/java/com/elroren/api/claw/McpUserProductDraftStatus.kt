/*
 * Maps the five product draft states, Default through Abandoned, to the numeric wire codes 0
 * through 4 and back.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class McpUserProductDraftStatus(override val wireValue: BamValue) : BamWireEnum {
    Default(BamValue.NumberValue(0.0)),
    Pending(BamValue.NumberValue(1.0)),
    Approved(BamValue.NumberValue(2.0)),
    Rejected(BamValue.NumberValue(3.0)),
    Abandoned(BamValue.NumberValue(4.0)),
    ;

    public companion object {
        /**
         * Entries are compared by wireText, so a value whose wire text matches no entry yields
         * null from firstOrNull.
         */
        public fun fromJson(value: BamValue?): McpUserProductDraftStatus? =
            McpUserProductDraftStatus.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
