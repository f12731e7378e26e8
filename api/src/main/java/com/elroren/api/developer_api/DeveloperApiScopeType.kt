/*
 * Maps the two scope choices to numeric wire values and back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiScopeType(override val wireValue: BamValue) : BamWireEnum {
    All(BamValue.NumberValue(0.0)),
    Self(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Compares the text forms of the wire values, not the values themselves. Returns null when
         * no entry matches.
         */
        fun fromJson(value: BamValue?): DeveloperApiScopeType? =
            DeveloperApiScopeType.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
