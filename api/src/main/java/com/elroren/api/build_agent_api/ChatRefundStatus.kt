/*
 * Maps the two refund codes, 0 for waiting and 1 for done, to enum entries.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Build Agent 退款状态。
 */
enum class ChatRefundStatus(override val wireValue: BamValue) : BamWireEnum {
    Wait(BamValue.NumberValue(0.0)),
    Done(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Compares by wire text, so a code matching neither entry yields null.
         */
        fun fromJson(value: BamValue?): ChatRefundStatus? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
