/*
 * Maps the draft bot status codes 0 through 3 to named constants.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundDraftBotStatus(override val wireValue: BamValue) : BamWireEnum {
    Deleted(BamValue.NumberValue(0.0)),
    Using(BamValue.NumberValue(1.0)),
    Banned(BamValue.NumberValue(2.0)),
    MoveFail(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): PlaygroundDraftBotStatus? {
            // Each constant's wire text is compared with the text of the given value, and a value
            // that matches no constant yields null instead of an exception.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
