/*
 * Names what triggered a cycle activation by codes 0 to 2, where 0 is the unknown trigger;
 * fromJson decodes a BamValue.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class BenefitCommonCycleActivateTrigger(
    public override val wireValue: BamValue,
) : BamWireEnum {
    CycleActivateTriggerUnknown(wireValue = BamValue.NumberValue(value = 0.0)),
    CycleActivateTriggerUserAction(wireValue = BamValue.NumberValue(value = 1.0)),
    CycleActivateTriggerAutoRotate(wireValue = BamValue.NumberValue(value = 2.0)),
    ;

    public companion object {
        /**
         * Code 0 resolves to CycleActivateTriggerUnknown, while unlisted codes such as 3 return
         * null.
         */
        public fun fromJson(`value`: BamValue?): BenefitCommonCycleActivateTrigger? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
