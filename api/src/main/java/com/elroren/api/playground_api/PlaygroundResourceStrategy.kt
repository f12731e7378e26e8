/*
 * Maps each resource strategy to its numeric wire value.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundResourceStrategy(override val wireValue: BamValue) : BamWireEnum {
    UnLimit(wireValue = BamValue.NumberValue(1.0)),
    Forbidden(wireValue = BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Compares the wire text of each entry against the input's wire text; no match returns
         * null.
         */
        fun fromJson(value: BamValue?): PlaygroundResourceStrategy? = entries.find { it.wireValue.getWireText() == value?.getWireText() }
    }
}
