package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Agent recommendation type, used to indicate whether the agent is recommended or not.
 */
public enum class CopilotCommonBotRecommendType(public override val wireValue: BamValue) : BamWireEnum {
    /** Not recommended */
    None(BamValue.NumberValue(0.0)),
    /** Featured recommendation */
    Featured(BamValue.NumberValue(1.0)),
    /** Discoverable */
    Discoverable(BamValue.NumberValue(2.0));

    public companion object {
        /**
         * None is a real entry with code 0, distinct from the null returned for an unknown code
         * such as 3.
         */
        public fun fromJson(value: BamValue?): CopilotCommonBotRecommendType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
