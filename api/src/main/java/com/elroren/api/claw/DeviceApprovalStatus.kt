/*
 * Maps device approval states to numeric wire values and resolves incoming values back to entries.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/** Approval status. 0: pending, 1: approved, 2: rejected */
public enum class DeviceApprovalStatus(
    public override val wireValue: BamValue,
) : BamWireEnum {
    PENDING(BamValue.NumberValue(0.0)),
    APPROVED(BamValue.NumberValue(1.0)),
    REJECTED(BamValue.NumberValue(2.0)),
    ;
    public companion object {
        /**
         * Compares wire text, not the BamValue objects themselves, and returns null if no entry
         * matches; a value whose text matches that of 2.0 gives REJECTED.
         */
        public fun fromJson(value: BamValue?): DeviceApprovalStatus? = DeviceApprovalStatus.entries.firstOrNull {
            it.wireValue.wireText == value?.wireText
        }
    }
}
