/*
 * Lists the output file types, each tied to a numeric wire value.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ResourceGenFileType(override val wireValue: BamValue) : BamWireEnum {
    PDF(BamValue.NumberValue(1.0)),
    DOCX(BamValue.NumberValue(2.0))

    ;

    companion object {
        /**
         * Matches by comparing getWireText strings, not BamValue equality, and returns null when
         * no entry matches.
         */
        fun fromJson(value: BamValue?): ResourceGenFileType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
