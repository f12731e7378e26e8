/*
 * Pre-generation stages with wire codes 1 to 4, which fromJson turns back into entries.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CopilotCommonPreGenType(
    override val wireValue: BamValue,
) : BamWireEnum {
    PreGenQuery(BamValue.NumberValue(1.0)),
    PreGenPreQuery(BamValue.NumberValue(2.0)),
    PreGenContinue(BamValue.NumberValue(3.0)),
    PreGenEnd(BamValue.NumberValue(4.0)),
    ;

    companion object {
        /**
         * A code outside 1 to 4, such as 0 or 5, matches no entry and yields null, so callers must
         * handle the null.
         */
        fun fromJson(value: BamValue?): CopilotCommonPreGenType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
