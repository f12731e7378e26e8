/*
 * Maps three voice kinds to the numeric wire values 0, 1 and 2, and maps a wire value back to its
 * kind.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class VoiceVoiceType(override val wireValue: BamValue) : BamWireEnum {
    Normal(BamValue.NumberValue(0.0)),

    Opening(BamValue.NumberValue(1.0)),

    Ending(BamValue.NumberValue(2.0)),;

    companion object {
        /**
         * Matches on wire text, not on BamValue equality; the first matching entry wins, and a
         * value that matches no entry gives null.
         */
        fun fromJson(value: BamValue?): VoiceVoiceType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
