/*
 * Names the numeric codes, 0 for valid and 1 for invalid, that mark a dataset's status.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundVolcanoDatasetStatus(override val wireValue: BamValue) : BamWireEnum {
    DatasetValid(BamValue.NumberValue(0.0)),
    DatasetInvalid(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Compares each entry's wire text with the input's and returns the first match, or null
         * when none matches.
         */
        fun fromJson(value: BamValue?): PlaygroundVolcanoDatasetStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
