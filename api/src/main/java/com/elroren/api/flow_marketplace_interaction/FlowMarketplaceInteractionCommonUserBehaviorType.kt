/*
 * Encodes whether a user used or visited something as the wire numbers 1 and 2, and maps such a
 * number back.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class FlowMarketplaceInteractionCommonUserBehaviorType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Used(wireValue = BamValue.NumberValue(value = 1.0)),
    Visited(wireValue = BamValue.NumberValue(value = 2.0));

    public companion object {
        /**
         * A value whose wire text matches neither entry decodes to null.
         */
        public fun fromJson(value: BamValue?): FlowMarketplaceInteractionCommonUserBehaviorType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
