/*
 * Payment status with the wire codes 0 to 2. Unlike CommonOrderStatus, code 2 here means Closed,
 * not Failed.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonPayStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Init(BamValue.NumberValue(0.0)),
    Success(BamValue.NumberValue(1.0)),
    Closed(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Returns null when no entry's wireText matches the input.
         */
        fun fromJson(value: BamValue?): CommonPayStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
