/*
 * Maps the discussion area's global status to and from its numeric wire value, 0 for Normal and 1
 * for Ban.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 讨论区全局状态
 */
enum class FlowMarketplaceInteractionCommonDiscussionGlobalStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Normal(BamValue.NumberValue(0.0)),
    Ban(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Returns the first entry whose wire text equals the input's, else null.
         */
        fun fromJson(value: BamValue?): FlowMarketplaceInteractionCommonDiscussionGlobalStatus? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
