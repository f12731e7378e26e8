/*
 * Print behaviors Block, Streaming and Full, carried on the wire as the numbers 0, 1 and 2.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CopilotCommonPrintBehavior(
    override val wireValue: BamValue,
) : BamWireEnum {
    Block(BamValue.NumberValue(0.0)),
    Streaming(BamValue.NumberValue(1.0)),
    Full(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Searches the three entries in order, so a wire value of 3 returns null.
         */
        fun fromJson(value: BamValue?): CopilotCommonPrintBehavior? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
