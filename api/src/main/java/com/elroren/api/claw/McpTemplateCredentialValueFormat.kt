/*
 * Maps credential value formats to the numeric wire values 1 and 2.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * 凭证值格式。
 */
enum class McpTemplateCredentialValueFormat(override val wireValue: BamValue) : BamWireEnum {
    Raw(BamValue.NumberValue(1.0)),
    BearerToken(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Matches by wire text, and because the enum has no fallback entry, any unlisted value
         * yields null.
         */
        fun fromJson(value: BamValue?): McpTemplateCredentialValueFormat? =
            entries.find { it.wireValue.wireText == value?.wireText }
    }
}
