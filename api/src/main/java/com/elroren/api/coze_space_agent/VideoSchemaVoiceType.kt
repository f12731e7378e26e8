/*
 * Says how a voice is chosen (by selection, by description or not at all), using numeric wire
 * codes 1 to 3.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class VideoSchemaVoiceType(override val wireValue: BamValue) : BamWireEnum {
    VoiceSelection(BamValue.NumberValue(1.0)),
    VoiceDescription(BamValue.NumberValue(2.0)),
    None(BamValue.NumberValue(3.0));
    companion object {
        /**
         * None is a real entry for code 3, so a null result means the code was not recognised.
         */
        fun fromJson(value: BamValue?): VideoSchemaVoiceType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
