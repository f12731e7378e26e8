/*
 * Maps account status codes 1 and 2 to Available and Unavailable, and decodes incoming values by
 * wire text.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonAccountStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Available(BamValue.NumberValue(1.0)),
    Unavailable(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * An input whose wire text matches no entry returns null.
         */
        fun fromJson(value: BamValue?): CommonAccountStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
