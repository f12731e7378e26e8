/*
 * A two-valued split flag stored as the numeric wire codes 1 and 2; no entry has the code 0.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonOrderSplitStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    NotSplit(BamValue.NumberValue(1.0)),
    Split(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Unmatched input, including a value that matches 0, returns null.
         */
        fun fromJson(value: BamValue?): CommonOrderSplitStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
