/*
 * Enumerates the outcomes of an account cancellation check, each sent on the wire as a number.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

// Account cancellation check status
enum class DeveloperApiAccountCancelCheckStatus(override val wireValue: BamValue) : BamWireEnum {
    Pass(BamValue.NumberValue(0.0)),
    NoLeaveAllTeam(BamValue.NumberValue(1.0)),
    NoLeaveEnterprise(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Matches by wire text, so a value with the same text as 2.0 maps to NoLeaveEnterprise. A
         * value matching no entry yields null.
         */
        fun fromJson(value: BamValue?): DeveloperApiAccountCancelCheckStatus? = entries.find { it.wireValue.getWireText() == value?.getWireText() }
    }
}
