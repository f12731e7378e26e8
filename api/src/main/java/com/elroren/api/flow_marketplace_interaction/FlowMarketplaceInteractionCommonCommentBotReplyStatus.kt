/*
 * Pairs each bot reply state with a numeric wire value, and fromJson turns an incoming value back
 * into a state by comparing wire text.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FlowMarketplaceInteractionCommonCommentBotReplyStatus(override val wireValue: BamValue) : BamWireEnum {
    Replying(BamValue.NumberValue(1.0)),
    Done(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Returns null for an unmatched value, such as 3.0.
         */
        fun fromJson(value: BamValue?): FlowMarketplaceInteractionCommonCommentBotReplyStatus? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
