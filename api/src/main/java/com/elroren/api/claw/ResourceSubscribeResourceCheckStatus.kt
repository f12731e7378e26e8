/*
 * Lists check statuses, each tied to a numeric wire value (1.0 and 2.0) that is used both for
 * writing and for parsing.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ResourceSubscribeResourceCheckStatus(override val wireValue: BamValue) : BamWireEnum {
    ACCOUNTQUOTAZERO(BamValue.NumberValue(1.0)),
    RESOURCELIMITEXCEEDED(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Matches by wire text, so NumberValue(2.0) gives RESOURCELIMITEXCEEDED, and a value that
         * matches no entry gives null.
         */
        fun fromJson(value: BamValue?): ResourceSubscribeResourceCheckStatus? {
            val wireText = value?.let { getWireText(it) }
            return entries.firstOrNull { getWireText(it.wireValue) == wireText }
        }
    }
}
