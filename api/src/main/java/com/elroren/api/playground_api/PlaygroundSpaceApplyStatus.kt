/*
 * Maps application statuses to numeric wire values and back.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PlaygroundSpaceApplyStatus(override val wireValue: BamValue) : BamWireEnum {
    All(BamValue.NumberValue(0.0)),
    Joined(BamValue.NumberValue(1.0)),
    Confirming(BamValue.NumberValue(2.0)),
    Rejected(BamValue.NumberValue(3.0)),
    AutoApproved(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Matches on wireText instead of BamValue equality, so NumberValue(3.0) resolves to
         * Rejected, and a value matching no entry gives null.
         */
        fun fromJson(value: BamValue?): PlaygroundSpaceApplyStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
