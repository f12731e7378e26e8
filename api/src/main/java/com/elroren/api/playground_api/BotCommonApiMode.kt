/*
 * Selects between two API modes, each sent on the wire as a number starting at zero.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BotCommonApiMode(override val wireValue: BamValue) : BamWireEnum {
    ChatApi(BamValue.NumberValue(0.0)),
    ResponsesApi(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * An input of 0.0 resolves to ChatApi through wireText comparison; unmatched codes yield
         * null.
         */
        fun fromJson(value: BamValue?): BotCommonApiMode? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
