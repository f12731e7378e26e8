/*
 * Maps the three invoice types to wire codes 0 to 2 and decodes a BamValue back by matching wire
 * text.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonInvoiceType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    ElectronicNormal(BamValue.NumberValue(1.0)),
    ElectronicVatSpecial(BamValue.NumberValue(2.0));

    companion object {
        /**
         * An unrecognised code yields null, not Unknown.
         */
        fun fromJson(value: BamValue?): CommonInvoiceType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { wire -> getWireText(wire) } }
    }
}
