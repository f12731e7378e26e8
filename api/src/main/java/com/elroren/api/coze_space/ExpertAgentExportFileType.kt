/*
 * Lists the export file formats, each tied to a numeric wire value from 1 to 3.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ExpertAgentExportFileType(override val wireValue: BamValue) : BamWireEnum {
    PDF(BamValue.NumberValue(1.0)),
    PPT(BamValue.NumberValue(2.0)),
    ImageEditablePpt(BamValue.NumberValue(3.0)),
    ;
    companion object {
        /**
         * Matches on getWireText of both sides rather than on BamValue equality, and a value
         * matching no entry yields null.
         */
        fun fromJson(value: BamValue?): ExpertAgentExportFileType? {
            return entries.firstOrNull { getWireText(it.wireValue) == value?.let { json -> getWireText(json) } }
        }
    }
}
