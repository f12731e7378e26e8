/*
 * Lists the operate targets as numeric wire codes 1 to 3 and resolves an incoming BamValue to the
 * matching entry.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PermissionPermissionOperateTarget(override val wireValue: BamValue) : BamWireEnum {
    Single(BamValue.NumberValue(1.0)),
    Desktop(BamValue.NumberValue(2.0)),
    All(BamValue.NumberValue(3.0));
    companion object {
        /**
         * Compares getWireText of both sides instead of BamValue equality, and returns null when
         * no entry matches.
         */
        fun fromJson(value: BamValue?): PermissionPermissionOperateTarget? = entries.firstOrNull { entry -> getWireText(entry.wireValue) == value?.let(::getWireText) }
    }
}
