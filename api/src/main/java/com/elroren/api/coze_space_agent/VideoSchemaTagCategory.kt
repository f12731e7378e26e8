/*
 * Sorts schema tags into role, item, scene or other, stored on the wire as the numbers 1 to 4.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class VideoSchemaTagCategory(override val wireValue: BamValue) : BamWireEnum {
    Role(BamValue.NumberValue(1.0)),
    Item(BamValue.NumberValue(2.0)),
    Scene(BamValue.NumberValue(3.0)),
    Other(BamValue.NumberValue(4.0));
    companion object {
        /**
         * An unknown code gives null, not Other.
         */
        fun fromJson(value: BamValue?): VideoSchemaTagCategory? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
