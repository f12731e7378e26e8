/*
 * Lists comparison operators, each tied to a numeric wire value from 1 to 12, and finds an
 * operator from an incoming value by comparing wire text.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonOperation(
    override val wireValue: BamValue,
) : BamWireEnum {
    /**
     * Operators and their negations sit in adjacent pairs, such as EQUAL at 1 and NOTEQUAL at 2.
     */
    EQUAL(BamValue.NumberValue(1.0)),
    NOTEQUAL(BamValue.NumberValue(2.0)),
    GREATERTHAN(BamValue.NumberValue(3.0)),
    LESSTHAN(BamValue.NumberValue(4.0)),
    GREATEREQUAL(BamValue.NumberValue(5.0)),
    LESSEQUAL(BamValue.NumberValue(6.0)),
    IN(BamValue.NumberValue(7.0)),
    NOTIN(BamValue.NumberValue(8.0)),
    ISNULL(BamValue.NumberValue(9.0)),
    ISNOTNULL(BamValue.NumberValue(10.0)),
    LIKE(BamValue.NumberValue(11.0)),
    NOTLIKE(BamValue.NumberValue(12.0)),
    ;

    companion object {
        /**
         * A NumberValue of 7.0 yields IN, and a number outside 1 to 12 yields null.
         */
        fun fromJson(value: BamValue?): BotCommonOperation? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
