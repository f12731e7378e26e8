/*
 * Lists the three sources a user MCP entry can come from, with numeric wire codes 1 to 3, as used
 * by the listing request's source_type filter.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class McpUserSourceType(override val wireValue: BamValue) : BamWireEnum {
    OfficialStore(BamValue.NumberValue(1.0)),
    EnterpriseStore(BamValue.NumberValue(2.0)),
    Custom(BamValue.NumberValue(3.0)),
    ;

    public companion object {
        /**
         * A value whose wire text matches no entry yields null.
         */
        public fun fromJson(value: BamValue?): McpUserSourceType? =
            McpUserSourceType.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
