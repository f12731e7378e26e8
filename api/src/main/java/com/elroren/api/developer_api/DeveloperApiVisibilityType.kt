/*
 * Maps visibility to numeric wire values, with Invisible as 0 and Visible as 1.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiVisibilityType(override val wireValue: BamValue) :
    BamWireEnum {
    Invisible(BamValue.NumberValue(0.0)),
    Visible(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Matches by wire text rather than by BamValue equality; no match gives null.
         */
        fun fromJson(value: BamValue?): DeveloperApiVisibilityType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
