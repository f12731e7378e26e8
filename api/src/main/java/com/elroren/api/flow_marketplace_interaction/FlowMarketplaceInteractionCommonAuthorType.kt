/*
 * Maps the two author kinds to numeric wire values and back, matching an incoming value to an
 * entry by comparing their wire text.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FlowMarketplaceInteractionCommonAuthorType(override val wireValue: BamValue) : BamWireEnum {
    User(BamValue.NumberValue(1.0)),
    Bot(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Returns null when no entry's wire text matches the input.
         */
        fun fromJson(value: BamValue?): FlowMarketplaceInteractionCommonAuthorType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
