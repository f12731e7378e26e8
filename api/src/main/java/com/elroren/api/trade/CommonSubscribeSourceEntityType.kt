/*
 * Names the kind of entity a subscription came from, using wire codes 0 to 2.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonSubscribeSourceEntityType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Code 0 maps to Unknown only by an exact match; any code with no entry makes fromJson return
     * null, not Unknown.
     */
    Unknown(BamValue.NumberValue(0.0)),
    Order(BamValue.NumberValue(1.0)),
    RedeemCode(BamValue.NumberValue(2.0)),
    ;
    companion object {
        fun fromJson(value: BamValue?): CommonSubscribeSourceEntityType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
