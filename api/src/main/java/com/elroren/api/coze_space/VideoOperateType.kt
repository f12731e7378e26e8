/*
 * Pin and unpin operation codes, sent as numbers 1 and 2; fromJson matches a wire value by its
 * text and returns null when no entry matches.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/** 操作类型 */
enum class VideoOperateType(override val wireValue: BamValue) : BamWireEnum {
    Pin(BamValue.NumberValue(1.0)),
    Unpin(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): VideoOperateType? {
            val text = value?.wireText
            return entries.firstOrNull { it.wireValue.wireText == text }
        }
    }
}
