/*
 * Lists the three kinds of client message, each tied to the string written on the wire.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class AsrClientASRMessageType(override val wireValue: BamValue) : BamWireEnum {
    ASRMessageTypeAudio(BamValue.StringValue("audio")),
    ASRMessageTypeConfig(BamValue.StringValue("config")),
    ASRMessageTypeStop(BamValue.StringValue("stop")),
    ;

    companion object {
        /**
         * Matches by comparing wire text, so the string "stop" selects ASRMessageTypeStop, and
         * text that matches no entry yields null.
         */
        fun fromJson(value: BamValue?): AsrClientASRMessageType? = AsrClientASRMessageType.entries.firstOrNull { candidate ->
            candidate.wireValue.getWireText() == value?.getWireText()
        }
    }
}
