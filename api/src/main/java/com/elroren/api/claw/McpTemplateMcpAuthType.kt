/*
 * Defines three auth types tied to the numeric wire codes 1, 2 and 3; fromJson picks the entry
 * whose wire text equals the given value's.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class McpTemplateMcpAuthType(
    override val wireValue: BamValue,
) : BamWireEnum {
    None(BamValue.NumberValue(1.0)),
    OAuth(BamValue.NumberValue(2.0)),
    Custom(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): McpTemplateMcpAuthType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
