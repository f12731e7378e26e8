/*
 * Maps the script and track file kinds to wire numbers 1 and 2. fromJson compares the wireText of
 * both sides and returns null for null or for any unmatched value.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * 1:脚本 2:轨道
 */
enum class FileVideoFileType(override val wireValue: BamValue) : BamWireEnum {
    Script(BamValue.NumberValue(1.0)),
    Track(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): FileVideoFileType? {
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
