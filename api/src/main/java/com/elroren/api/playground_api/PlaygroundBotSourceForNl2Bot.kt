/*
 * Lists the bot sources CozeHome (wire number 1) and Space (2); fromJson returns the entry whose
 * wire text equals the given value's, or null when none does.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundBotSourceForNl2Bot(override val wireValue: BamValue) : BamWireEnum {
    CozeHome(BamValue.NumberValue(1.0)),
    Space(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): PlaygroundBotSourceForNl2Bot? = entries.find {
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
