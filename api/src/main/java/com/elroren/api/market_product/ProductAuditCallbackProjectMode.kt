/*
 * Maps the numeric project-mode codes 1 to 6 used on the wire to named constants through
 * wireValue.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductAuditCallbackProjectMode(override val wireValue: BamValue) : BamWireEnum {
    Label(BamValue.NumberValue(1.0)),
    Audit(BamValue.NumberValue(2.0)),
    DoubleReview(BamValue.NumberValue(3.0)),
    SampleAudit(BamValue.NumberValue(4.0)),
    Custom(BamValue.NumberValue(5.0)),
    FullCustom(BamValue.NumberValue(6.0)),
    ;

    companion object {
        /**
         * Compares the getWireText forms, not the raw values; the first equal constant wins, and
         * no match returns null.
         */
        fun fromJson(value: BamValue?): ProductAuditCallbackProjectMode? =
            values().firstOrNull { getWireText(it.wireValue) == value?.let { current -> getWireText(current) } }
    }
}
