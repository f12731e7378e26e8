/*
 * Lists the four field locations Header, Query, Env and Arg, tied to the wire numbers 1 to 4, and
 * decodes them back by wire text.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class McpTemplateTemplateFieldLocation(override val wireValue: BamValue) : BamWireEnum {
    Header(BamValue.NumberValue(1.0)),
    Query(BamValue.NumberValue(2.0)),
    Env(BamValue.NumberValue(3.0)),
    Arg(BamValue.NumberValue(4.0)),
    ;

    companion object {
        /**
         * NumberValue(3.0) gives Env, and unmatched values give null.
         */
        fun fromJson(value: BamValue?): McpTemplateTemplateFieldLocation? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
