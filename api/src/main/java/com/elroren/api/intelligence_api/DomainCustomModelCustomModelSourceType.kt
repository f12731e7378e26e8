/*
 * Lists the two model source kinds, each tied to a numeric wire value.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DomainCustomModelCustomModelSourceType(override val wireValue: BamValue) : BamWireEnum {
    Provider(BamValue.NumberValue(1.0)),
    Custom(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Matches by comparing wire text, and returns null when no entry matches.
         */
        fun fromJson(value: BamValue?): DomainCustomModelCustomModelSourceType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
