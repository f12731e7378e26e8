/*
 * Pairs each model style with a numeric wire value, 0 for Custom through 3 for Precise, and
 * decodes incoming values back to an entry.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BotCommonModelStyle(
    override val wireValue: BamValue,
) : BamWireEnum {
    Custom(BamValue.NumberValue(0.0)),
    Creative(BamValue.NumberValue(1.0)),
    Balance(BamValue.NumberValue(2.0)),
    Precise(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Matches on wire text, so an input whose text equals that of NumberValue(1.0) yields
         * Creative; no match yields null.
         */
        fun fromJson(value: BamValue?): BotCommonModelStyle? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
