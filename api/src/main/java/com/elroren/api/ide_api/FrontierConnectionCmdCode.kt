/*
 * Enumerates the connection command codes, each tied to the number it has on the wire.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

@Suppress("EnumEntryName")
enum class FrontierConnectionCmdCode(override val wireValue: BamValue) : BamWireEnum {
    CloseConnection(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Matching compares the getWireText text of each entry's wire value with that of the
         * input, and the result is null when no entry matches.
         */
        fun fromJson(value: BamValue?): FrontierConnectionCmdCode? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
