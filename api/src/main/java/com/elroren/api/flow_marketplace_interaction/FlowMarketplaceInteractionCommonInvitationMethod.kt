/*
 * Lists the two invitation methods, Link and QRCode, coded 1 and 2 on the wire, with a decoder
 * that matches an incoming value by its wire text.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class FlowMarketplaceInteractionCommonInvitationMethod(override val wireValue: BamValue) : BamWireEnum {
    Link(BamValue.NumberValue(1.0)),
    QRCode(BamValue.NumberValue(2.0));
    companion object {
        fun fromJson(value: BamValue?): FlowMarketplaceInteractionCommonInvitationMethod? {
            // Any code other than those of the two entries decodes to null.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
