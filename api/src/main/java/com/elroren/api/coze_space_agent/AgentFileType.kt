/*
 * Maps numeric wire values to file kinds, so a decoded BamValue can be turned back into an enum
 * entry.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class AgentFileType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Favorite(BamValue.NumberValue(1.0)),
    Template(BamValue.NumberValue(2.0)),
    TemplateCover(BamValue.NumberValue(3.0)),
    ;

    public companion object {
        /**
         * Compares wire text rather than BamValue objects; for example NumberValue(2.0) matches
         * Template, and a value with no matching entry gives null.
         */
        public fun fromJson(value: BamValue?): AgentFileType? =
            AgentFileType.entries.firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText() }
    }
}
