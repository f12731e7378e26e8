/*
 * Two-state full-access flag, with Disabled as 1 and Enabled as 2 on the wire.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DesktopFullAccessStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Disabled(BamValue.NumberValue(1.0)),
    Enabled(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /** 使用线上枚举值反序列化 */
        fun fromJson(value: BamValue?): DesktopFullAccessStatus? {
            // Lookup compares getWireText of both sides, and an unmatched value gives null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
