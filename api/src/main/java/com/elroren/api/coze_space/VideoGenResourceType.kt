/*
 * Lists the kinds of video-generation resource, each tied to a numeric wire value from 1 to 8.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class VideoGenResourceType(override val wireValue: BamValue) : BamWireEnum {
    Video(BamValue.NumberValue(1.0)),
    Voice(BamValue.NumberValue(2.0)),
    Music(BamValue.NumberValue(3.0)),
    ResolutionEnhance(BamValue.NumberValue(4.0)),
    EraseVideoSubtitle(BamValue.NumberValue(5.0)),
    ExtractAudio(BamValue.NumberValue(6.0)),
    SeparateVoice(BamValue.NumberValue(7.0)),
    ExtractFrames(BamValue.NumberValue(8.0));

    companion object {
        fun fromJson(value: BamValue?): VideoGenResourceType? {
            // The input and each entry's wire value are both reduced to wire text before they are
            // compared, and a null input or no match gives null.
            val wireText = value?.let { getWireText(it) } ?: return null
            return entries.firstOrNull { getWireText(it.wireValue) == wireText }
        }
    }
}
