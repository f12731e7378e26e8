/*
 * Lists the two API modes: ChatApi is wire value 0, and ResponsesApi is wire value 1.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiApiMode(
    override val wireValue: BamValue,
) : BamWireEnum {
    ChatApi(BamValue.NumberValue(0.0)),
    ResponsesApi(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Matches by wire text, not ordinal, even though here the wire numbers equal the ordinals
         * 0 and 1. A value with no match gives null.
         */
        fun fromJson(value: BamValue?): DeveloperApiApiMode? {
            val wire = value?.let { getWireText(it) }
            return entries.firstOrNull { getWireText(it.wireValue) == wire }
        }
    }
}
