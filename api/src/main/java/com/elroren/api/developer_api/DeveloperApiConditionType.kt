/*
 * Lists the comparison operators a condition can use, with numeric wire values 1 to 16. fromJson
 * turns a wire value back into an operator.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiConditionType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * The numbering starts at 1 and has no Undefined entry, unlike the commit enums, so no value
     * here stands for an unset operator.
     */
    Equal(BamValue.NumberValue(1.0)),

    NotEqual(BamValue.NumberValue(2.0)),

    LengthGt(BamValue.NumberValue(3.0)),

    LengthGtEqual(BamValue.NumberValue(4.0)),

    LengthLt(BamValue.NumberValue(5.0)),

    LengthLtEqual(BamValue.NumberValue(6.0)),

    Contains(BamValue.NumberValue(7.0)),

    NotContains(BamValue.NumberValue(8.0)),

    Null(BamValue.NumberValue(9.0)),

    NotNull(BamValue.NumberValue(10.0)),

    True(BamValue.NumberValue(11.0)),

    False(BamValue.NumberValue(12.0)),

    Gt(BamValue.NumberValue(13.0)),

    GtEqual(BamValue.NumberValue(14.0)),

    Lt(BamValue.NumberValue(15.0)),

    LtEqual(BamValue.NumberValue(16.0));

    companion object {
        /**
         * Entries are checked in declaration order by their wire text. For example, text equal to
         * that of NumberValue(7.0) gives Contains, and text equal to none of the 16 gives null.
         */
        fun fromJson(value: BamValue?): DeveloperApiConditionType? = entries.firstOrNull {
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
