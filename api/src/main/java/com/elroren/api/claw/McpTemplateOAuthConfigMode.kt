/*
 * Maps the two OAuth configuration modes to numeric wire values and decodes them back.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class McpTemplateOAuthConfigMode(override val wireValue: BamValue) : BamWireEnum {
    Manual(BamValue.NumberValue(1.0)),
    AutoDiscover(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * NumberValue(1.0) gives Manual, and a value matching neither entry gives null.
         */
        fun fromJson(value: BamValue?): McpTemplateOAuthConfigMode? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
