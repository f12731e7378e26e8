/*
 * Maps entity visibility levels to numeric wire codes in steps of five, from 10.0 to 25.0, and
 * reads them back through fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** Visibility of an entity */
public enum class CommonAuditVisibility(public override val wireValue: BamValue) : BamWireEnum {
    Invisible(BamValue.NumberValue(10.0)),
    Self(BamValue.NumberValue(15.0)),
    AllWithoutRecommend(BamValue.NumberValue(20.0)),
    All(BamValue.NumberValue(25.0));

    public companion object {
        /**
         * Both sides are compared by wire text, and any code other than the four listed yields
         * null rather than an error.
         */
        public fun fromJson(value: BamValue?): CommonAuditVisibility? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
