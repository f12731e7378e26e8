/*
 * Maps wire codes 1 and 2 to the two auth value types, VolcKms and PlainText.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class DomainCustomModelCustomModelAuthValueType(override val wireValue: BamValue) : BamWireEnum {
    VolcKms(BamValue.NumberValue(1.0)),
    PlainText(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        /**
         * Matches by wire text, and a null input or unknown code gives null.
         */
        public fun fromJson(value: BamValue?): DomainCustomModelCustomModelAuthValueType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
