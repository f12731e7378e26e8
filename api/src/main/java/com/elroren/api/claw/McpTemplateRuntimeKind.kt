/*
 * Maps the cloud-hosted and local runtime kinds to the wire numbers 1 and 2, and decodes them back
 * by wire text.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class McpTemplateRuntimeKind(override val wireValue: BamValue) : BamWireEnum {
    CloudHosted(BamValue.NumberValue(1.0)),
    LocalRuntime(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Input matching neither entry yields null.
         */
        fun fromJson(value: BamValue?): McpTemplateRuntimeKind? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
