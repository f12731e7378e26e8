/*
 * Maps each model parameter value type to a numeric wire code that fromJson matches incoming
 * values against.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ModelModelParamType(
    override val wireValue: BamValue,
): BamWireEnum {
    Float(BamValue.NumberValue(1.0)),
    Int(BamValue.NumberValue(2.0)),
    Boolean(BamValue.NumberValue(3.0)),
    String(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Matches on getWireText() of both sides; the first match wins, and no match gives null.
         */
        fun fromJson(value: BamValue?): ModelModelParamType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
