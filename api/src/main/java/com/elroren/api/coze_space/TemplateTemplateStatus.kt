/*
 * Maps a template's listing state to the numeric wire values 0, 1 and 2 and back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class TemplateTemplateStatus(override val wireValue: BamValue) : BamWireEnum {
    Init(BamValue.NumberValue(0.0)),
    List(BamValue.NumberValue(1.0)),
    Unlist(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        /**
         * Compares wire text rather than BamValue equality; a value matching no entry yields null.
         */
        public fun fromJson(value: BamValue?): TemplateTemplateStatus? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
