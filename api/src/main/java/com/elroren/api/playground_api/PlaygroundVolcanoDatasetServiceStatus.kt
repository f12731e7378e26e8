/*
 * Names the two numeric codes, 0 and 1, that a dataset service status carries on the wire.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundVolcanoDatasetServiceStatus(override val wireValue: BamValue) : BamWireEnum {
    DatasetServiceValid(BamValue.NumberValue(0.0)),
    DatasetServiceInvalid(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Matches by wire text, not by value equality, and input that matches no entry gives null.
         */
        fun fromJson(value: BamValue?): PlaygroundVolcanoDatasetServiceStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
