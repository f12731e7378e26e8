/*
 * Defines the permission scopes Session and Agent with numeric wire codes 1 and 2.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PermissionPermissionScope(override val wireValue: BamValue) : BamWireEnum {
    Session(BamValue.NumberValue(1.0)),
    Agent(BamValue.NumberValue(2.0));
    companion object {
        /**
         * Matches on wire text, so an unrecognised code yields null.
         */
        fun fromJson(value: BamValue?): PermissionPermissionScope? = entries.firstOrNull { entry -> getWireText(entry.wireValue) == value?.let(::getWireText) }
    }
}
