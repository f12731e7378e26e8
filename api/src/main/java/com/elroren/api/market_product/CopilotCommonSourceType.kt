/*
 * Request source types with wire codes 1 to 5, mapped back from a received value by fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CopilotCommonSourceType(
    override val wireValue: BamValue,
) : BamWireEnum {
    BotStudioSubmit(BamValue.NumberValue(1.0)),
    BotStudioWorkflowTest(BamValue.NumberValue(2.0)),
    Flow(BamValue.NumberValue(3.0)),
    API(BamValue.NumberValue(4.0)),
    Aweme(BamValue.NumberValue(5.0)),
    ;

    companion object {
        /**
         * No entry holds 0, so a code of 0 returns null rather than a default entry, as does any
         * code above 5.
         */
        fun fromJson(value: BamValue?): CopilotCommonSourceType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
