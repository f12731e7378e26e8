/*
 * Maps three free-quota refresh kinds to numeric wire codes 1 to 3 and decodes a received BamValue
 * back to the matching entry.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonFreeQuotaRefreshType(override val wireValue: BamValue) : BamWireEnum {
    Infinity(BamValue.NumberValue(1.0)),
    Hourly(BamValue.NumberValue(2.0)),
    Daily(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Compares wire text on both sides; a code with no entry, such as 0, decodes to null.
         */
        fun fromJson(value: BamValue?): CommonFreeQuotaRefreshType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { wire -> getWireText(wire) } }
    }
}
