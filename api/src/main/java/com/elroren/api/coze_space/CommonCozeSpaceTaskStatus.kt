/*
 * Names the task states sent as numbers 0 to 9, with Delete at 0 and Sleep at 9. fromJson compares
 * wireText forms, so a value of 9 yields Sleep and any number not listed yields null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonCozeSpaceTaskStatus(
    override val wireValue: BamValue
) : BamWireEnum {
    Delete(BamValue.NumberValue(0.0)),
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
        fun fromJson(value: BamValue?): CommonCozeSpaceTaskStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
