/*
 * Pairs where a video model is shown (chat or video editing) with the numeric value sent on the
 * wire.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/** 1 = 对话，2 = 视频编辑 */
enum class VideoModelShowOn(override val wireValue: BamValue) : BamWireEnum {
    /** 对话 */
    ChatQuery(BamValue.NumberValue(1.0)),
    /** 视频编辑 */
    VideoEdit(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): VideoModelShowOn? {
            val text = value?.wireText
            // Entries are matched by the text of their wire value, so input whose text matches no
            // entry yields null.
            return entries.firstOrNull { it.wireValue.wireText == text }
        }
    }
}
