/*
 * Enumerates the post states SelfView, All and Deleted, coded 1 to 3 on the wire, with a decoder
 * that matches incoming values by their wire text.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class FlowMarketplaceInteractionCommonPostStatus(override val wireValue: BamValue) : BamWireEnum {
    SelfView(BamValue.NumberValue(1.0)),
    All(BamValue.NumberValue(2.0)),
    Deleted(BamValue.NumberValue(3.0));
    companion object {
        fun fromJson(value: BamValue?): FlowMarketplaceInteractionCommonPostStatus? {
            // There is no entry for 0, so a zero or any other unlisted code decodes to null.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
