package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Wire values are the numbers 0, 1 and 2, with Unknown on 0.
 */
enum class DeveloperApiLoadDirection(
    override val wireValue: BamValue,
) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),

    Prev(BamValue.NumberValue(1.0)),

    Next(BamValue.NumberValue(2.0)),
    ;

    /**
     * A value that matches no entry yields null rather than throwing.
     */
    companion object {
        // Matches the entry whose wire text equals the given value's wire text.
        fun fromJson(value: BamValue?): DeveloperApiLoadDirection? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
