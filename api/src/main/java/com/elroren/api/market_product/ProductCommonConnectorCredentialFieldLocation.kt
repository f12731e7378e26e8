/*
 * Maps the credential field location codes carried on the wire to enum entries, matching them by
 * wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonConnectorCredentialFieldLocation(
    override val wireValue: BamValue,
) : BamWireEnum {
    Header(BamValue.NumberValue(1.0)),
    Query(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): ProductCommonConnectorCredentialFieldLocation? {
            // An unmatched value, such as code 3, yields null rather than throwing.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
