/*
 * Pairs each response format with a numeric wire value, 0 for Text up to 2 for JSON, and decodes
 * incoming values back to an entry.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BotCommonModelResponseFormat(
    override val wireValue: BamValue,
) : BamWireEnum {
    Text(BamValue.NumberValue(0.0)),
    Markdown(BamValue.NumberValue(1.0)),
    JSON(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Compares wire text rather than BamValue objects; with no matching entry the result is
         * null.
         */
        fun fromJson(value: BamValue?): BotCommonModelResponseFormat? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
