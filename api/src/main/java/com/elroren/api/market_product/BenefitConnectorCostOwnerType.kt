/*
 * Pairs connector cost owner types with wire codes 1 and 2, which fromJson decodes by comparing
 * wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitConnectorCostOwnerType(override val wireValue: BamValue) : BamWireEnum {
    Developer(BamValue.NumberValue(1.0)),
    ConnectorOwner(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Codes other than 1 and 2 give null.
         */
        fun fromJson(value: BamValue?): BenefitConnectorCostOwnerType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
