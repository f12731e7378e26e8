/*
 * Maps a space member's identity kind to its wire number and back; fromJson compares the input's
 * wire text with each constant's and returns null when none matches.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundSpaceMemberIdentity(override val wireValue: BamValue) : BamWireEnum {
    EnterpriseUser(BamValue.NumberValue(1.0)),
    ExternalUser(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): PlaygroundSpaceMemberIdentity? {
            val target = value?.getWireText()
            return values().firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
