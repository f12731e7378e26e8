/*
 * Maps three passport audit states to the numeric wire values 1 to 3. fromJson returns the entry
 * whose wire text equals the input's, or null when none matches.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Passport audit status.
 */
enum class UserCommonPassportAuditStatus(override val wireValue: BamValue) : BamWireEnum {
    Reviewing(BamValue.NumberValue(1.0)),
    Approved(BamValue.NumberValue(2.0)),
    Rejected(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): UserCommonPassportAuditStatus? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
