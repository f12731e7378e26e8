/*
 * Lists the three operations on a user's expert agent, each tied to a numeric wire value.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ExpertAgentOperateUserExpertType(override val wireValue: BamValue) : BamWireEnum {
    Pin(BamValue.NumberValue(1.0)),
    UnPin(BamValue.NumberValue(2.0)),
    Use(BamValue.NumberValue(3.0)),
    ;
    companion object {
        /**
         * Matches on wire text, so input that matches no entry yields null.
         */
        fun fromJson(value: BamValue?): ExpertAgentOperateUserExpertType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
