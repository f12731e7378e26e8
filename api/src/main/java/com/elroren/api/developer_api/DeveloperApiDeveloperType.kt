/*
 * Gives the two developer types the wire numbers 1 and 2 and looks a type up from a received
 * BamValue.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiDeveloperType(override val wireValue: BamValue) : BamWireEnum {
    NORMAL(BamValue.NumberValue(1.0)),
    ADVANCED(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Matching goes through getWireText rather than object equality; text that matches no
         * entry returns null.
         */
        fun fromJson(value: BamValue?): DeveloperApiDeveloperType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
