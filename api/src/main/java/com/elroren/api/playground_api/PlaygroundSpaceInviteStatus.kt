/*
 * Maps invite statuses to the numeric wire codes 0 through 5. fromJson returns the first entry
 * whose wire text equals that of the incoming value.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundSpaceInviteStatus(override val wireValue: BamValue) : BamWireEnum {
    All(BamValue.NumberValue(0.0)),
    Joined(BamValue.NumberValue(1.0)),
    Confirming(BamValue.NumberValue(2.0)),
    Rejected(BamValue.NumberValue(3.0)),
    Revoked(BamValue.NumberValue(4.0)),
    Expired(BamValue.NumberValue(5.0)),
    ;

    companion object {
        /**
         * Matches on getWireText for both sides. For example, a NumberValue(2.0) resolves to
         * Confirming, and a value that matches no entry gives null.
         */
        fun fromJson(value: BamValue?): PlaygroundSpaceInviteStatus? = entries.firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText() }
    }
}
