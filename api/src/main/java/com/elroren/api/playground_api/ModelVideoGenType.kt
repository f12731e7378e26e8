/*
 * Enumerates four video generation input modes with numeric wire values 1 to 4, and resolves an
 * incoming wire value to its mode by wire-text comparison, giving null when nothing matches.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ModelVideoGenType(override val wireValue: BamValue) : BamWireEnum {
    Text(BamValue.NumberValue(1.0)),
    ImageFirstFrame(BamValue.NumberValue(2.0)),
    ImageFirstLastFrame(BamValue.NumberValue(3.0)),
    ReferencePicture(BamValue.NumberValue(4.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): ModelVideoGenType? = ModelVideoGenType.entries.firstOrNull { item ->
            item.wireValue.getWireText() == value?.getWireText()
        }
    }
}
