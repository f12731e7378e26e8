/*
 * Maps each server message type to its wire string and back, with "asr_error" for errors and
 * "asr_result" for results.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class AsrServerASRServerMessageType(override val wireValue: BamValue) : BamWireEnum {
    ASRServerMessageTypeError(BamValue.StringValue("asr_error")),
    ASRServerMessageTypeResult(BamValue.StringValue("asr_result"));

    companion object {
        /**
         * Compares wire texts, so "asr_result" yields ASRServerMessageTypeResult and any string
         * matching no entry gives null instead of an error.
         */
        fun fromJson(value: BamValue?): AsrServerASRServerMessageType? {
            val target = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
