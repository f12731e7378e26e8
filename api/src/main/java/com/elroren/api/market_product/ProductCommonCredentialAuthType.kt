/*
 * Maps credential auth type codes 0 to 3 from the wire to enum entries, with Unknown at 0.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonCredentialAuthType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    None(BamValue.NumberValue(1.0)),
    OAuth(BamValue.NumberValue(2.0)),
    Custom(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): ProductCommonCredentialAuthType? {
            // A code outside these four yields null rather than the Unknown entry.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
