/*
 * Maps the audio subtypes to the numeric wire values 1, 2 and 3, and resolves an incoming value
 * back to an entry by comparing text forms.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 音频文件的子分类
 */
enum class CommonFileAudioSubType(override val wireValue: BamValue) : BamWireEnum {
    /** 配音文件 */
    Narration(BamValue.NumberValue(1.0)),
    /** BGM 音乐文件 */
    Music(BamValue.NumberValue(2.0)),
    /** 普通音频文件 */
    Other(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): CommonFileAudioSubType? {
            for (entry in entries) {
                // Both sides are compared through getWireText, and a null input makes the
                // right-hand side null.
                if (getWireText(entry.wireValue) == value?.let { getWireText(it) }) return entry
            }
            // When no entry matches, the result is null.
            return null
        }
    }
}
