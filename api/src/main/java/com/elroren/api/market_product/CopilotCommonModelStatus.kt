/*
 * Enumerates model status with wire values 1, 5 and 10; fromJson matches by wire text, so 5 gives
 * Pending while 2 or 7 gives null.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/** model status */
enum class CopilotCommonModelStatus(override val wireValue: BamValue) : BamWireEnum {
    InUse(BamValue.NumberValue(1.0)),
    Pending(BamValue.NumberValue(5.0)),
    Deleted(BamValue.NumberValue(10.0));

    companion object {
        fun fromJson(value: BamValue?): CopilotCommonModelStatus? {
            return entries.find { it.wireValue.wireText == value?.wireText }
        }
    }
}
