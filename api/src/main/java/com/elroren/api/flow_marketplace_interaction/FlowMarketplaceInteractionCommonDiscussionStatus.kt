/*
 * Maps a discussion area's status (Close, Open or Ban) to and from numeric wire values 1 to 3, and
 * unlike the global status no entry uses 0.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 讨论区状态
 */
enum class FlowMarketplaceInteractionCommonDiscussionStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Close(BamValue.NumberValue(1.0)),
    Open(BamValue.NumberValue(2.0)),
    Ban(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Returns the first entry whose wire text equals the input's, else null.
         */
        fun fromJson(value: BamValue?): FlowMarketplaceInteractionCommonDiscussionStatus? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
