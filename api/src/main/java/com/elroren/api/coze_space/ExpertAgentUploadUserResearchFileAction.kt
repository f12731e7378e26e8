/*
 * Lists two upload actions with the numeric wire values 1 and 2, and maps an incoming BAM value
 * back to its constant.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ExpertAgentUploadUserResearchFileAction(override val wireValue: BamValue) : BamWireEnum {
    FieldAnalysis(BamValue.NumberValue(1.0)),
    Upload(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): ExpertAgentUploadUserResearchFileAction? {
            // Matches on wire text rather than BamValue equality, and returns null when no entry
            // matches.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
