/*
 * Defines four content-type codes, each carried on the wire as a number from 0 to 3.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiContextContentType(override val wireValue: BamValue) : BamWireEnum {
    USERRES(BamValue.NumberValue(0.0)),
    USERLLMRES(BamValue.NumberValue(1.0)),
    USERLLMAPILENRES(BamValue.NumberValue(2.0)),
    USERLLMAPIRES(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Matches by comparing wire text, returning the first entry whose text equals the input's,
         * or null when none matches.
         */
        fun fromJson(value: BamValue?): DeveloperApiContextContentType? =
            DeveloperApiContextContentType.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
