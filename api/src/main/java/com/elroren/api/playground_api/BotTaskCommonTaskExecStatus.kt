/*
 * Lists bot task execution states, each sent as a number from 0 to 5, and maps received values
 * back to a state.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotTaskCommonTaskExecStatus(override val wireValue: BamValue) : BamWireEnum {
    NoTriggered(BamValue.NumberValue(0.0)),
    Triggered(BamValue.NumberValue(1.0)),
    DoAction(BamValue.NumberValue(2.0)),
    WaitToPush(BamValue.NumberValue(3.0)),
    PushSuccess(BamValue.NumberValue(4.0)),
    PushFail(BamValue.NumberValue(5.0));

    companion object {
        /**
         * Compares wire text rather than the values themselves; input that matches no entry gives
         * null.
         */
        fun fromJson(value: BamValue?): BotTaskCommonTaskExecStatus? = entries.firstOrNull {
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
