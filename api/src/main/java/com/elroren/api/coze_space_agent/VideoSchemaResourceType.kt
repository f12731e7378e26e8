/*
 * Enumerates the kinds of resource a video schema can hold, from Video to Document, each with a
 * numeric wire code from 1 to 5.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class VideoSchemaResourceType(override val wireValue: BamValue) : BamWireEnum {
    Video(BamValue.NumberValue(1.0)),
    Image(BamValue.NumberValue(2.0)),
    Audio(BamValue.NumberValue(3.0)),
    Combination(BamValue.NumberValue(4.0)),
    Document(BamValue.NumberValue(5.0));
    companion object {
        /**
         * Scans the entries in order, comparing wire text; no match gives null.
         */
        fun fromJson(value: BamValue?): VideoSchemaResourceType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
