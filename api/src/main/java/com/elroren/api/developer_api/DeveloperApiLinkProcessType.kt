/*
 * Maps link process types to numeric wire values, Add as 1 and Delete as 2, and back again by
 * comparing each entry's wire text with that of the incoming value.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class DeveloperApiLinkProcessType(override val wireValue: BamValue) : BamWireEnum {
    Add(BamValue.NumberValue(1.0)),
    Delete(BamValue.NumberValue(2.0));

    public companion object {
        // Matches by wire text; a null value matches nothing
        public fun fromJson(value: BamValue?): DeveloperApiLinkProcessType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
