/*
 * Maps the two plugin origins, Default and FromSaas, to the numeric wire values 0 and 1 and back
 * again.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BotCommonPluginFrom(override val wireValue: BamValue) : BamWireEnum {
    Default(BamValue.NumberValue(0.0)),
    FromSaas(BamValue.NumberValue(1.0));
    companion object {
        fun fromJson(value: BamValue?): BotCommonPluginFrom? {
            val text = value?.wireText
            // Matching is by wire text, and unmatched text gives null rather than an error.
            return entries.firstOrNull { it.wireValue.wireText == text }
        }
    }
}
