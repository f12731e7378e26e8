/*
 * Maps bot statuses to numeric wire values; fromJson compares wire texts and returns the first
 * matching entry, so an input such as 2, which no entry uses, decodes to null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiBotStatus(override val wireValue: BamValue) : BamWireEnum {
    Using(BamValue.NumberValue(0.0)),
    Deleted(BamValue.NumberValue(1.0)),
    Ban(BamValue.NumberValue(3.0)),
    Draft(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiBotStatus? = entries.firstOrNull { item ->
            getWireText(item.wireValue) == value?.let { getWireText(it) }
        }
    }
}
