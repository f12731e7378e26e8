/*
 * Names audio track subtypes with numeric wire codes 1 to 3 so they can be written to and read
 * from BAM values.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class VideoSchemaAudioSubType(override val wireValue: BamValue) : BamWireEnum {
    Narration(BamValue.NumberValue(1.0)),
    Music(BamValue.NumberValue(2.0)),
    Other(BamValue.NumberValue(3.0));
    companion object {
        /**
         * An unknown code gives null rather than Other, even though Other exists.
         */
        fun fromJson(value: BamValue?): VideoSchemaAudioSubType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
