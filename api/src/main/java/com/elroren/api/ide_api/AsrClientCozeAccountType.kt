/*
 * Maps account types to the numeric wire values 0, 1 and 2.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class AsrClientCozeAccountType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Organization(BamValue.NumberValue(1.0)),
    Personal(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Compares wire text rather than the numbers themselves, so NumberValue(2.0) selects
         * Personal when both render the same text. A value that matches nothing gives null.
         */
        fun fromJson(value: BamValue?): AsrClientCozeAccountType? = AsrClientCozeAccountType.entries.firstOrNull { candidate ->
            candidate.wireValue.getWireText() == value?.getWireText()
        }
    }
}
