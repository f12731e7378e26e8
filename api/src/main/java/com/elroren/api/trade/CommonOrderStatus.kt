/*
 * Order lifecycle status, mapped to the numeric wire codes 0 through 3 through BamWireEnum.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonOrderStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Init(BamValue.NumberValue(0.0)),
    Success(BamValue.NumberValue(1.0)),
    Failed(BamValue.NumberValue(2.0)),
    Closed(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * The first entry whose wireText equals the input's wireText wins; anything else returns
         * null.
         */
        fun fromJson(value: BamValue?): CommonOrderStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
