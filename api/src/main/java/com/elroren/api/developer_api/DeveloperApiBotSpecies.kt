/*
 * Maps bot species to numeric wire values; fromJson returns the entry whose wire text equals the
 * given value's, or null when none matches.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiBotSpecies(override val wireValue: BamValue) : BamWireEnum {
    Default(BamValue.NumberValue(0.0)),
    Function(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiBotSpecies? = entries.firstOrNull { item ->
            getWireText(item.wireValue) == value?.let { getWireText(it) }
        }
    }
}
