/*
 * Maps audio sub-types to the numeric wire values 1, 2 and 3, and back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.getWireText

enum class VideoSchemaAudioSubType(override val wireValue: BamValue) : com.elroren.api.BamWireEnum {
    Narration(wireValue = BamValue.NumberValue(value = 1.0)),
    Music(wireValue = BamValue.NumberValue(value = 2.0)),
    Other(wireValue = BamValue.NumberValue(value = 3.0));

    companion object {
        /**
         * Compares wire texts rather than BamValue objects, and returns null when no entry's wire
         * text matches.
         */
        fun fromJson(value: BamValue?): VideoSchemaAudioSubType? {
            val wireText = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
