/*
 * Maps each session operation to the numeric wire value carried in operate_type and looks entries
 * up from a received value.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class SessionOperateSessionType(override val wireValue: BamValue) : BamWireEnum {
    Delete(BamValue.NumberValue(1.0)),
    Read(BamValue.NumberValue(2.0)),
    ClearAt(BamValue.NumberValue(3.0)),
    Hide(BamValue.NumberValue(4.0));
    companion object {
    /**
     * Compares wire text, so NumberValue(2.0) selects Read, and a value whose text matches no
     * entry gives null.
     */
    fun fromJson(value: BamValue?): SessionOperateSessionType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
