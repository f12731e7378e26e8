/*
 * Maps task types to their numeric wire values; GenConversationTitle is 1.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PublicApiTaskType(override val wireValue: BamValue) : BamWireEnum {
    GenConversationTitle(wireValue = BamValue.NumberValue(1.0))
    ;

    companion object {
        /**
         * Compares the getWireText of the input with that of each entry; no match yields null.
         */
        fun fromJson(value: BamValue?): PublicApiTaskType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }

}
