/*
 * Lists the kinds of resource a space can hold, each sent on the wire as a number from 1 to 4.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundSpaceResourceType(override val wireValue: BamValue) : BamWireEnum {
    DraftBot(BamValue.NumberValue(1.0)),
    Project(BamValue.NumberValue(2.0)),
    Space(BamValue.NumberValue(3.0)),
    DouyinAvatarBot(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Both sides go through getWireText, so the input is compared in the same text form as
         * each stored number; with no match the result is null.
         */
        fun fromJson(value: BamValue?): PlaygroundSpaceResourceType? {
            val target = value?.getWireText()
            return values().firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
