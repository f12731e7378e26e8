/*
 * Gives the numeric wire codes 1 to 3 for a review comment's status.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CozeClawGatewayVideoVideoReviewCommentStatus(override val wireValue: BamValue) : BamWireEnum {
    Draft(BamValue.NumberValue(1.0)),
    Submitted(BamValue.NumberValue(2.0)),
    Deleted(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Matches an entry by comparing wire text. If no entry matches, it returns null.
         */
        fun fromJson(value: BamValue?): CozeClawGatewayVideoVideoReviewCommentStatus? = entries.firstOrNull { entry ->
            entry.wireValue.getWireText() == value?.getWireText()
        }
    }
}
