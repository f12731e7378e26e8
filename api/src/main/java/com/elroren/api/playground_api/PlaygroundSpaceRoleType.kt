/*
 * Lists member roles in a space, sent as 0 for Default through 4 for Guest, and decodes a value by
 * comparing its wire text with each constant's.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundSpaceRoleType(override val wireValue: BamValue) : BamWireEnum {
    Default(BamValue.NumberValue(0.0)),
    Owner(BamValue.NumberValue(1.0)),
    Admin(BamValue.NumberValue(2.0)),
    Member(BamValue.NumberValue(3.0)),
    Guest(BamValue.NumberValue(4.0));

    companion object {
        /**
         * For an input of 5, no constant matches and firstOrNull returns null.
         */
        fun fromJson(value: BamValue?): PlaygroundSpaceRoleType? {
            val target = value?.getWireText()
            return values().firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
