package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Wire values are numbers, 0 for DefaultMode and 1 for StrongValidationMode; fromJson compares
 * wire text, so these must stay distinct.
 */
enum class DeveloperApiLoginValidationMode(
    override val wireValue: BamValue,
) : BamWireEnum {
    DefaultMode(BamValue.NumberValue(0.0)),

    StrongValidationMode(BamValue.NumberValue(1.0)),
    ;

    companion object {
        // Matches the entry whose wire text equals the given value's wire text.
        fun fromJson(value: BamValue?): DeveloperApiLoginValidationMode? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
