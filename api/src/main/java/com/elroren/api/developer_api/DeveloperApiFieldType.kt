/*
 * Maps the field types to the numeric wire values 1 to 5 and reads them back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

// Field Type 参数类型 1: Object 2: String  3: Integer 4: Bool 5: Array
enum class DeveloperApiFieldType(override val wireValue: BamValue) : BamWireEnum {
    Object(BamValue.NumberValue(1.0)),
    String(BamValue.NumberValue(2.0)),
    Integer(BamValue.NumberValue(3.0)),
    Bool(BamValue.NumberValue(4.0)),
    Array(BamValue.NumberValue(5.0));

    companion object {
        /**
         * Compares wire text in declaration order, so an input of NumberValue(3.0) matches
         * Integer. A number outside 1 to 5 returns null.
         */
        fun fromJson(value: BamValue?): DeveloperApiFieldType? {
            for (entry in entries) {
                if (entry.wireValue.getWireText() == value?.getWireText()) {
                    return entry
                }
            }
            return null
        }
    }
}
