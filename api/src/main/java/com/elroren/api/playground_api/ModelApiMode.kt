/*
 * Lists the model API modes, carried on the wire as the numbers 0 and 1.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ModelApiMode(override val wireValue: BamValue) : BamWireEnum {
    ChatApi(BamValue.NumberValue(0.0)),
    ResponsesApi(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Looks entries up by wire text and returns null when no entry matches.
         */
        fun fromJson(value: BamValue?): ModelApiMode? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
