/*
 * Maps each video-generation resource state to a numeric wire code from 1 to 5 and back.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CozeClawGatewayVideoGenResourceStatus(override val wireValue: BamValue) : BamWireEnum {
    Pending(BamValue.NumberValue(1.0)),
    Running(BamValue.NumberValue(2.0)),
    Success(BamValue.NumberValue(3.0)),
    Failed(BamValue.NumberValue(4.0)),
    Cancel(BamValue.NumberValue(5.0)),
    ;

    companion object {
        /**
         * Entries are matched by comparing getWireText of both sides, so NumberValue(3.0) yields
         * Success. firstOrNull gives null when no entry matches.
         */
        fun fromJson(value: BamValue?): CozeClawGatewayVideoGenResourceStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
