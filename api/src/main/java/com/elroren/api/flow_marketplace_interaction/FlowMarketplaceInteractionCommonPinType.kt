/*
 * Defines pin scope: NoPin at code 0, then Owner and Golbal at 1 and 2, with a decoder that
 * matches incoming values by their wire text.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class FlowMarketplaceInteractionCommonPinType(override val wireValue: BamValue) : BamWireEnum {
    NoPin(BamValue.NumberValue(0.0)),
    Owner(BamValue.NumberValue(1.0)),
    Golbal(BamValue.NumberValue(2.0));
    companion object {
        fun fromJson(value: BamValue?): FlowMarketplaceInteractionCommonPinType? {
            // Unlike the other enums here, 0 is a valid code and decodes to NoPin instead of null.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
