/*
 * Enumerates the three outcomes of a desktop command, each bound to a numeric wire value.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 执行状态 */
enum class DesktopDesktopCommandResultStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Success(BamValue.NumberValue(1.0)),
    Failed(BamValue.NumberValue(2.0)),
    Timeout(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /** 使用线上枚举值反序列化 */
        fun fromJson(value: BamValue?): DesktopDesktopCommandResultStatus? {
            // Lookup compares getWireText of both sides, so matching is by wire text, and a value
            // that matches no entry yields null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
