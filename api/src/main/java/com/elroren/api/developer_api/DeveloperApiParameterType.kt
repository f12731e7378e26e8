/*
 * Maps six parameter kinds to the numeric wire codes 1 through 6 and finds an entry from an
 * incoming BamValue by comparing wire text.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiParameterType(override val wireValue: BamValue) : BamWireEnum {
    String(BamValue.NumberValue(1.0)),
    Integer(BamValue.NumberValue(2.0)),
    Number(BamValue.NumberValue(3.0)),
    Object(BamValue.NumberValue(4.0)),
    Array(BamValue.NumberValue(5.0)),
    Bool(BamValue.NumberValue(6.0));

    companion object {
        /**
         * Both sides are compared as wire text, so an incoming NumberValue(2.0) selects Integer,
         * and a value whose text matches no entry yields null.
         */
        fun fromJson(value: BamValue?): DeveloperApiParameterType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
