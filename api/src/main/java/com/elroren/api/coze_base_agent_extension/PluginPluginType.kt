/*
 * Maps plugin kinds to numeric wire values and back.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PluginPluginType(override val wireValue: BamValue) : BamWireEnum {
    NORMAL(BamValue.NumberValue(1.0)),
    CLOUDPHONE(BamValue.NumberValue(2.0)),
    LARK(BamValue.NumberValue(3.0)),
    ;
    companion object {
        /**
         * Both sides pass through getWireText, so NumberValue(2.0) resolves to CLOUDPHONE. Input
         * with no matching text gives null.
         */
        fun fromJson(value: BamValue?): PluginPluginType? {
            val wireValue = value?.let { getWireText(it) }
            return PluginPluginType.entries.firstOrNull { getWireText(it.wireValue) == wireValue }
        }
    }
}
