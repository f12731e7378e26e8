/*
 * Lists the permission actions with numeric wire values 1 to 3, and resolves an incoming BamValue
 * to one of them by comparing wire text.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PermissionPermissionAction(override val wireValue: BamValue) : BamWireEnum {
    Grant(BamValue.NumberValue(1.0)),
    Revoke(BamValue.NumberValue(2.0)),
    UpdateScope(BamValue.NumberValue(3.0));
    companion object {
        fun fromJson(value: BamValue?): PermissionPermissionAction? {
            val valueText = value?.getWireText()
            // When no entry's wire text matches, firstOrNull returns null.
            return entries.firstOrNull { it.wireValue.getWireText() == valueText }
        }
    }
}
