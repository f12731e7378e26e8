/*
 * Maps the numeric wire codes 0, 1 and 2 to three API modes and reads a code back into its mode.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class DomainCustomModelApiMode(override val wireValue: BamValue) : BamWireEnum {
    ChatApi(BamValue.NumberValue(0.0)),
    ResponsesApi(BamValue.NumberValue(1.0)),
    MessagesApi(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        /**
         * Compares wire text, not raw values, so a null or unknown code yields null.
         */
        public fun fromJson(value: BamValue?): DomainCustomModelApiMode? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
