/*
 * Maps task states to numeric wire values and back.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonTaskStatus(override val wireValue: BamValue) : BamWireEnum {
    Running(BamValue.NumberValue(1.0)),
    Succeed(BamValue.NumberValue(2.0)),
    Failed(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): ProductCommonTaskStatus? {
            // Matching compares the wire text of both sides. A value whose text equals that of
            // NumberValue(2.0) yields Succeed, and an unmatched value yields null.
            val rawValue = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == rawValue }
        }
    }
}
