/*
 * Maps the wire number of a file category to its enum entry and back.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 文件类别 1-图片 2-音频 3-视频
 */
enum class CommonFileFileCategory(override val wireValue: BamValue) : BamWireEnum {
    Image(BamValue.NumberValue(1.0)),
    Audio(BamValue.NumberValue(2.0)),
    Video(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Compares the wire text of each entry with that of the input, and a value with no match
         * yields null.
         */
        fun fromJson(value: BamValue?): CommonFileFileCategory? = entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
