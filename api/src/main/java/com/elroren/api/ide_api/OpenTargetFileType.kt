/*
 * Lists the target file types with their wire values, of which there is one, "pdf", and maps a
 * received value back to its constant.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenTargetFileType(override val wireValue: BamValue) : BamWireEnum {
    PdfTargetFileType(BamValue.StringValue("pdf"));

    companion object {
        /**
         * Any value whose wire text differs from every entry yields null rather than an error.
         */
        fun fromJson(value: BamValue?): OpenTargetFileType? {
            return entries.find { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
