/*
 * Lists the operate states of an external agent, each tied to a numeric wire value from 1 to 9,
 * and maps an incoming wire value back to its entry.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ExternalAgentOperateType(override val wireValue: BamValue) : BamWireEnum {
    Running(BamValue.NumberValue(1.0)),
    Pause(BamValue.NumberValue(2.0)),
    TaskFinish(BamValue.NumberValue(3.0)),
    Init(BamValue.NumberValue(4.0)),
    Stop(BamValue.NumberValue(5.0)),
    Interrupt(BamValue.NumberValue(6.0)),
    IllegalContent(BamValue.NumberValue(7.0)),
    AbnormalInterrupt(BamValue.NumberValue(8.0)),
    Sleep(BamValue.NumberValue(9.0));

    companion object {
        /**
         * Matching compares the wire text of both sides rather than the BamValue objects
         * themselves, and returns the first entry whose text equals the input's, or null when none
         * does.
         */
        fun fromJson(value: BamValue?): ExternalAgentOperateType? = entries.firstOrNull { entry ->
            val entryText = getWireText(entry.wireValue)
            // A null input is carried as null instead of being passed to getWireText.
            val valueText = value?.let { getWireText(it) }
            entryText == valueText
        }
    }
}
