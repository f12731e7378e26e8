/*
 * Maps the user type to and from numeric BamValue wire values, with External as 0 and Internal as
 * 1.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiUserType(override val wireValue: BamValue) :
    BamWireEnum {
    External(BamValue.NumberValue(0.0)),
    Internal(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Matches by wire text; no match gives null.
         */
        fun fromJson(value: BamValue?): DeveloperApiUserType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
