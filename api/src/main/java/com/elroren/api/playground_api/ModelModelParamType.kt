package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ModelModelParamType(override val wireValue: BamValue) : BamWireEnum {
    Float(BamValue.NumberValue(1.0)),
    Int(BamValue.NumberValue(2.0)),
    Boolean(BamValue.NumberValue(3.0)),
    /**
     * The numeric codes 1 to 4 go over the wire, not the entry names or their order.
     */
    String(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Entries match on wire text. An unrecognised or absent code gives null rather than
         * throwing.
         */
        fun fromJson(value: BamValue?): ModelModelParamType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
