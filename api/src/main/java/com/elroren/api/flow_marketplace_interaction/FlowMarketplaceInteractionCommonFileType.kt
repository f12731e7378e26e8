/*
 * Maps file types to numeric wire values, and Image, wired as 1, is the only entry.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FlowMarketplaceInteractionCommonFileType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Image(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Any value whose wire text matches no entry yields null.
         */
        fun fromJson(value: BamValue?): FlowMarketplaceInteractionCommonFileType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
