/*
 * Lists the plan states with the number each one takes on the wire, and maps a received value back
 * to its entry by comparing wire text.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class LttPlanStatus(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Clarifying(BamValue.NumberValue(1.0)),
    PendingActivation(BamValue.NumberValue(2.0)),
    Running(BamValue.NumberValue(3.0)),
    PendingConfirm(BamValue.NumberValue(4.0)),
    Terminated(BamValue.NumberValue(5.0));

    companion object {
        fun fromJson(value: BamValue?): LttPlanStatus? {
            // Input that matches no entry yields null, not Unknown.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
