/*
 * Ties each of four enum entries to a numeric wire value from 1.0 to 4.0, and resolves an incoming
 * value back to an entry.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class SandboxAdditionalType(override val wireValue: BamValue) : BamWireEnum {
    UploadImage(BamValue.NumberValue(1.0)),
    SearchImage(BamValue.NumberValue(2.0)),
    GenerateImage(BamValue.NumberValue(3.0)),
    GenerateLivephoto(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Entries are compared by wire text rather than as BamValues, in declaration order; if
         * none matches, the loop ends and null is returned.
         */
        fun fromJson(value: BamValue?): SandboxAdditionalType? {
            for (_enum in SandboxAdditionalType.entries) {
                if (_enum.wireValue.getWireText() == value?.getWireText())
                    return _enum
            }
            return null
        }
    }
}
