/*
 * Space tag enum whose only entry, Professional, travels as the number 1.0.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundSpaceTag(override val wireValue: BamValue) : BamWireEnum {
    Professional(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Compares wire text; an unrecognized value yields null.
         */
        fun fromJson(value: BamValue?): PlaygroundSpaceTag? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
