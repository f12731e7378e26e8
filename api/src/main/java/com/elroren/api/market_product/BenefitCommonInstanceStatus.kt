/*
 * Lists instance lifecycle states, each bound to its own numeric code from 0 to 8, and turns
 * incoming wire values back into states by comparing wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonInstanceStatus(override val wireValue: BamValue) : BamWireEnum {
    InstanceStatusCreating(BamValue.NumberValue(0.toDouble())),
Running(BamValue.NumberValue(1.toDouble())),
InstanceStatusFailed(BamValue.NumberValue(2.toDouble())),
UnsubsRecycled(BamValue.NumberValue(3.toDouble())),
ExpiredClosed(BamValue.NumberValue(4.toDouble())),
ExpiredRecycled(BamValue.NumberValue(5.toDouble())),
InstanceStatusOverdueShutdown(BamValue.NumberValue(6.toDouble())),
InstanceStatusOverdueRecycled(BamValue.NumberValue(7.toDouble())),
InstanceStatusTerminatedShutdown(BamValue.NumberValue(8.toDouble())),
;
companion object {
    /**
     * Checks entries in declaration order and returns the first whose wire text equals the
     * input's; a code outside 0 to 8 returns null rather than throwing.
     */
    fun fromJson(value: BamValue?): BenefitCommonInstanceStatus? = entries.firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText() }
}
}
