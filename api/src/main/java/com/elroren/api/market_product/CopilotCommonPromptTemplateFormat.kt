/*
 * Two prompt template formats, coded 1 and 2 on the wire.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CopilotCommonPromptTemplateFormat(
    override val wireValue: BamValue,
) : BamWireEnum {
    FString(BamValue.NumberValue(1.0)),
    Jinja2(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Unknown codes, including 0, yield null, so callers must handle the case where no format
         * is found.
         */
        fun fromJson(value: BamValue?): CopilotCommonPromptTemplateFormat? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
