/*
 * Lists the validation error kinds (node, path and concurrent path), each sent on the wire as a
 * number from 1 to 3.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiValidateErrorType(override val wireValue: BamValue) :
    BamWireEnum {
    BotValidateNodeErr(BamValue.NumberValue(1.0)),
    BotValidatePathErr(BamValue.NumberValue(2.0)),
    BotConcurrentPathErr(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Matches by wire text; no match gives null.
         */
        fun fromJson(value: BamValue?): DeveloperApiValidateErrorType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
