/*
 * Maps the five field types to numeric wire codes, one through five.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class TableFieldItemType(override val wireValue: BamValue) : BamWireEnum {
    Text(BamValue.NumberValue(1.0)),
    Number(BamValue.NumberValue(2.0)),
    Date(BamValue.NumberValue(3.0)),
    Float(BamValue.NumberValue(4.0)),
    Boolean(BamValue.NumberValue(5.0)),
    ;

    companion object {
        /**
         * Matches on wire text, not BamValue equality; firstOrNull gives null when no entry's text
         * equals the input's.
         */
        fun fromJson(value: BamValue?): TableFieldItemType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
