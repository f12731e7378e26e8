/*
 * Enumerates the kinds of item an interaction can target, each tied to a numeric wire code from 1
 * to 6 that it encodes as and decodes from.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class FlowMarketplaceInteractionCommonInteractionItemType(override val wireValue: BamValue) : BamWireEnum {
    Bot(BamValue.NumberValue(1.0)),
    User(BamValue.NumberValue(2.0)),
    Post(BamValue.NumberValue(3.0)),
    Comment(BamValue.NumberValue(4.0)),
    Product(BamValue.NumberValue(5.0)),
    Discussion(BamValue.NumberValue(6.0));
    companion object {
        fun fromJson(value: BamValue?): FlowMarketplaceInteractionCommonInteractionItemType? {
            // Matching compares wireText rather than the BamValue itself, and an unknown code
            // yields null rather than an error.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
