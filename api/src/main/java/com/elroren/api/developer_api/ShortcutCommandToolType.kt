/*
 * Lists the two tool types with their numeric wire values and looks an entry up from a BamValue.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** tool_type */
enum class ShortcutCommandToolType(
    override val wireValue: BamValue,
) : BamWireEnum {
    /** 1. Workflow. */
    ToolTypeWorkFlow(BamValue.NumberValue(1.0)),

    /** 2. Plugin. */
    ToolTypePlugin(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Compares getWireText results rather than BamValue objects, and returns null when no
         * entry matches.
         */
        fun fromJson(value: BamValue?): ShortcutCommandToolType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
