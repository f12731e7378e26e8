/*
 * Maps the five picture kinds to the numeric wire values 1 to 5.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundPicType(override val wireValue: BamValue) : BamWireEnum {
    IconStatic(BamValue.NumberValue(1.0)),
    IconGif(BamValue.NumberValue(2.0)),
    BackgroundStatic(BamValue.NumberValue(3.0)),
    BackgroundGif(BamValue.NumberValue(4.0)),
    PicPrompt(BamValue.NumberValue(5.0)),
    ;

    companion object {
        /**
         * Compares wire text rather than BamValue objects and takes the first entry in declaration
         * order; text matching NumberValue(2.0) gives IconGif, and text matching none gives null.
         */
        fun fromJson(value: BamValue?): PlaygroundPicType? = PlaygroundPicType.entries.firstOrNull { getWireText(it.wireValue) == value?.let { getWireText(it) } }
    }
}
