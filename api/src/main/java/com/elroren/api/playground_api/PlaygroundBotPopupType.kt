/*
 * Enumerates bot popup types, of which only AutoGenBeforePublish exists, with wire number 1;
 * fromJson returns null for any other wire text.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundBotPopupType(override val wireValue: BamValue) : BamWireEnum {
    AutoGenBeforePublish(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): PlaygroundBotPopupType? = entries.find {
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
