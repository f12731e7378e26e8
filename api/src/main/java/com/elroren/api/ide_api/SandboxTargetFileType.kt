/*
 * Lists the target file types a sandbox deliverable may have, each tied to its wire string.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 沙箱交付物目标文件类型
 */
enum class SandboxTargetFileType(override val wireValue: BamValue) : BamWireEnum {
    PdfTargetFileType(BamValue.StringValue("pdf")),
    XlsxTargetFileType(BamValue.StringValue("xlsx"));

    companion object {
        /**
         * Matches on wire text: the first entry whose text equals the input's wins, and no match
         * gives null.
         */
        fun fromJson(value: BamValue?): SandboxTargetFileType? {
            val wireText = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
