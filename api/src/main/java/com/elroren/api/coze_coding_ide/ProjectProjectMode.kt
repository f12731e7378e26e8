/*
 * Maps each project mode to a numeric wire value and back.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectProjectMode(override val wireValue: BamValue) : BamWireEnum {
    Agent(BamValue.NumberValue(0.0)),
    Ask(BamValue.NumberValue(1.0)),
    DangerousConfirm(BamValue.NumberValue(2.0)),
    Plan(BamValue.NumberValue(4.0)),
    ;

    companion object {
        /**
         * Returns the first entry whose wire text equals the incoming value's wire text, or null
         * if none matches. The values skip 3, so Plan is 4.
         */
        fun fromJson(value: BamValue?): ProjectProjectMode? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
