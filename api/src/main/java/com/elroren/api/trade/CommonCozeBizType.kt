/*
 * Pairs each Coze business type with its numeric wire code, 0 to 2; fromJson returns the entry
 * whose wire text equals the input's.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonCozeBizType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    CozeSpace(BamValue.NumberValue(1.0)),
    CozeCoding(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CommonCozeBizType? {
        val target = value?.let(::getWireText)
        // No match gives null.
        return values().firstOrNull { getWireText(it.wireValue) == target }
        }
    }
}
