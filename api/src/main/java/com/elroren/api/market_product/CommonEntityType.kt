/*
 * Maps entity kinds to numeric wire codes, with fromJson turning a received BamValue back into one
 * of the four entries.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** Entity type */
public enum class CommonEntityType(public override val wireValue: BamValue) : BamWireEnum {
    Bot(BamValue.NumberValue(1.0)),
    Plugin(BamValue.NumberValue(2.0)),
    CozeToken(BamValue.NumberValue(50.0)),
    Common(BamValue.NumberValue(99.0));

    public companion object {
        /**
         * An unmatched code, such as 3.0, returns null, so callers must handle a missing type.
         */
        public fun fromJson(value: BamValue?): CommonEntityType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
