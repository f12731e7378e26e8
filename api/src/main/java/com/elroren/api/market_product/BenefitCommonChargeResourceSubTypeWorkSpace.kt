/*
 * Workspace charges split into Quantity (1.0) and PeopleNum (2.0), decoded by matching wireText.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonChargeResourceSubTypeWorkSpace(override val wireValue: BamValue) : BamWireEnum {
    Quantity(BamValue.NumberValue(1.0)),
    PeopleNum(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonChargeResourceSubTypeWorkSpace? {
            // Declaration order sets the scan order, and a value that matches neither code yields
            // null.
            return values().firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
