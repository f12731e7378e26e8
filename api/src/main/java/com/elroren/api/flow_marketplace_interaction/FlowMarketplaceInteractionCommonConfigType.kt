/*
 * Encodes the two config states as codes zero and one, and resolves an incoming value to a state
 * by its wire text.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FlowMarketplaceInteractionCommonConfigType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Unlike the other enums here, these codes start at zero.
     */
    NotSet(BamValue.NumberValue(0.0)),
    AlreadySet(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Returns null for an unmatched value.
         */
        fun fromJson(value: BamValue?): FlowMarketplaceInteractionCommonConfigType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
