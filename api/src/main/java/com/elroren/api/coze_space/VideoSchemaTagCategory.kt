/*
 * Maps each tag type to a numeric wire value and back again.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** Tag type */
enum class VideoSchemaTagCategory(override val wireValue: BamValue) : BamWireEnum {
    Role(BamValue.NumberValue(1.0)),
    Item(BamValue.NumberValue(2.0)),
    Scene(BamValue.NumberValue(3.0)),
    Other(BamValue.NumberValue(4.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): VideoSchemaTagCategory? {
            // Entries are matched by wire text, so an input whose text equals that of
            // NumberValue(2.0) gives Item; when no entry matches, the result is null.
            val wireText = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
