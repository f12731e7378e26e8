/*
 * Maps the kinds of video resource to numeric wire values and back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

// Video resource type, sent as its number (1-5).

enum class VideoSchemaResourceType(override val wireValue: BamValue) : BamWireEnum {
    Video(BamValue.NumberValue(1.0)),
    Image(BamValue.NumberValue(2.0)),
    Audio(BamValue.NumberValue(3.0)),
    Combination(BamValue.NumberValue(4.0)),
    Document(BamValue.NumberValue(5.0));

    companion object {
        /**
         * Compares wire text and returns the first matching entry, or null when none matches, so
         * an unknown number decodes to null instead of throwing.
         */
        fun fromJson(value: BamValue?): VideoSchemaResourceType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
