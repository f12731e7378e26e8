/*
 * Names two operation kinds, Add and Update, each bound to a numeric wire value.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class AdminApiSetProductRecommendConfigOpType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Add(BamValue.NumberValue(1.0)),
    Update(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): AdminApiSetProductRecommendConfigOpType? {
            // Compares getWireText on both sides, so 1.0 selects Add, 2.0 selects Update, and a
            // value matching neither gives null.
            return entries.firstOrNull { item ->
                item.wireValue.getWireText() == value?.getWireText()
            }
        }
    }
}
