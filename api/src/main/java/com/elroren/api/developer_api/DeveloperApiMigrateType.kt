/*
 * Maps the migrate scope to numeric wire values: Single is 1, Space is 2 and ALL is 3.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiMigrateType(override val wireValue: BamValue) : BamWireEnum {
    Single(BamValue.NumberValue(1.0)),
    Space(BamValue.NumberValue(2.0)),
    ALL(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Decodes by comparing wire text, so NumberValue(3.0) gives ALL; it returns null when no
         * entry matches.
         */
        fun fromJson(value: BamValue?): DeveloperApiMigrateType? = entries.firstOrNull { item -> item.wireValue.getWireText() == value?.getWireText() }
    }
}
