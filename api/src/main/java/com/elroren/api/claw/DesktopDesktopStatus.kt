/*
 * Lists the five desktop online states, each tied to a numeric wire value from 1 to 5.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 桌面端在线状态 */
enum class DesktopDesktopStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Init(BamValue.NumberValue(1.0)),
    Online(BamValue.NumberValue(2.0)),
    Busy(BamValue.NumberValue(3.0)),
    Offline(BamValue.NumberValue(4.0)),
    Error(BamValue.NumberValue(5.0)),
    ;

    companion object {
        /** 使用线上枚举值反序列化 */
        fun fromJson(value: BamValue?): DesktopDesktopStatus? {
            // Matches by getWireText, so a value with the same text as 3.0 gives Busy, and no
            // match gives null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
