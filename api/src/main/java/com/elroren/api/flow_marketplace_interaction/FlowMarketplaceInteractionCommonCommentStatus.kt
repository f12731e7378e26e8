/*
 * Gives the three comment states numeric wire codes one to three, and resolves an incoming value
 * to a state by its wire text.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FlowMarketplaceInteractionCommonCommentStatus(override val wireValue: BamValue) : BamWireEnum {
    SelfView(BamValue.NumberValue(1.0)),
    All(BamValue.NumberValue(2.0)),
    Deleted(BamValue.NumberValue(3.0));

    companion object {
        /**
         * A value such as 4.0 matches no entry and yields null.
         */
        fun fromJson(value: BamValue?): FlowMarketplaceInteractionCommonCommentStatus? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
