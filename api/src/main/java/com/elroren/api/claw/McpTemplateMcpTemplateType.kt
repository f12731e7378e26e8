/*
 * Maps the two template types to the numeric wire values 1 and 2, and maps them back.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class McpTemplateMcpTemplateType(override val wireValue: BamValue) : BamWireEnum {
    PublicStoreTemplate(BamValue.NumberValue(1.0)),
    EnterpriseStoreTemplate(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Matches by comparing wire text, so NumberValue(2.0) gives EnterpriseStoreTemplate. A
         * value that matches no entry gives null.
         */
        fun fromJson(value: BamValue?): McpTemplateMcpTemplateType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
