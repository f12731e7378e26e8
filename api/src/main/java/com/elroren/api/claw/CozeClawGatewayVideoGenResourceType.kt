/*
 * Lists the kinds of resource the video-generation gateway handles. Each kind is tied to a numeric
 * wire code from 1 to 11, which fromJson maps back to an entry.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CozeClawGatewayVideoGenResourceType(override val wireValue: BamValue) : BamWireEnum {
    Video(
        BamValue.NumberValue(1.0),
    ),
    Audio(
        BamValue.NumberValue(2.0),
    ),
    Music(
        BamValue.NumberValue(3.0),
    ),
    ResolutionEnhance(
        BamValue.NumberValue(4.0),
    ),
    EraseVideoSubtitle(
        BamValue.NumberValue(5.0),
    ),
    ExtractAudio(
        BamValue.NumberValue(6.0),
    ),
    SeparateVoice(
        BamValue.NumberValue(7.0),
    ),
    ExtractFrames(
        BamValue.NumberValue(8.0),
    ),
    AllRoundAudio(
        BamValue.NumberValue(9.0),
    ),
    Image(
        BamValue.NumberValue(10.0),
    ),
    VideoTrimming(
        BamValue.NumberValue(11.0),
    ),
    ;

    companion object {
        /**
         * Lookup is a linear scan over entries comparing wire text, so NumberValue(8.0) resolves
         * to ExtractFrames and a code no entry carries gives null. Codes must stay unique, since
         * firstOrNull returns only the first match.
         */
        fun fromJson(value: BamValue?): CozeClawGatewayVideoGenResourceType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
