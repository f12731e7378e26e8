/*
 * Names task modes 1 to 3 as wire-valued constants; these are the same first three codes that
 * ProductAuditCallbackProjectMode defines.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductAuditCallbackTaskMode(override val wireValue: BamValue) : BamWireEnum {
    Label(BamValue.NumberValue(1.0)),
    Audit(BamValue.NumberValue(2.0)),
    DoubleReview(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Compares the text of the wire values; input that matches no constant returns null.
         */
        fun fromJson(value: BamValue?): ProductAuditCallbackTaskMode? =
            values().firstOrNull { getWireText(it.wireValue) == value?.let { current -> getWireText(current) } }
    }
}
