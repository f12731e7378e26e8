/*
 * Maps two item statuses to numeric wire values and decodes incoming values back to them.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiItemStatus(override val wireValue: BamValue) : BamWireEnum {
    USED(BamValue.NumberValue(1.0)),
    DELETED(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Compares wire text rather than raw values, and no match gives null.
         */
        fun fromJson(value: BamValue?): DeveloperApiItemStatus? {
            val wireText = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
