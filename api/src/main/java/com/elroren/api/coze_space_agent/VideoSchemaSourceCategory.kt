/*
 * Enumerates where a schema resource came from, such as local, AI-generated or search, using
 * numeric wire codes from 1 to 5.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class VideoSchemaSourceCategory(override val wireValue: BamValue) : BamWireEnum {
    Local(BamValue.NumberValue(1.0)),
    AiGenerated(BamValue.NumberValue(2.0)),
    Asset(BamValue.NumberValue(3.0)),
    Search(BamValue.NumberValue(4.0)),
    Editing(BamValue.NumberValue(5.0));
    companion object {
        /**
         * Uses the same text-based lookup; an unlisted code gives null.
         */
        fun fromJson(value: BamValue?): VideoSchemaSourceCategory? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
