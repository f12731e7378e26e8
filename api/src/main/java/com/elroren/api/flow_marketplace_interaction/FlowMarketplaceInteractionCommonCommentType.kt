/*
 * Gives the two comment types numeric wire codes one and two, and maps an incoming value back to
 * its type by text comparison.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FlowMarketplaceInteractionCommonCommentType(override val wireValue: BamValue) : BamWireEnum {
    MainReply(BamValue.NumberValue(1.0)),
    SubReply(BamValue.NumberValue(2.0));

    companion object {
        /**
         * The first entry whose wire text equals the input's is returned, and null otherwise.
         */
        fun fromJson(value: BamValue?): FlowMarketplaceInteractionCommonCommentType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
