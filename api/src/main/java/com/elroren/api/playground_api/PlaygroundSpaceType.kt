/*
 * Space type enum mapping Personal and Team to the wire numbers 1.0 and 2.0.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundSpaceType(override val wireValue: BamValue) : BamWireEnum {
    Personal(BamValue.NumberValue(1.0)),
    Team(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Looks up by wire text; a value matching neither entry returns null.
         */
        fun fromJson(value: BamValue?): PlaygroundSpaceType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
