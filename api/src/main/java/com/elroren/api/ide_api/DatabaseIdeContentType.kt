/*
 * Maps each content type to a numeric wire value and back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

// Content type.
enum class DatabaseIdeContentType(override val wireValue: BamValue) : BamWireEnum {
    // SQL content.
    SQL(BamValue.NumberValue(1.0)),

    // Report content.
    REPORT(BamValue.NumberValue(2.0)),

    // LogSQL content.
    LOGSQL(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Matches by comparing wire text, so NumberValue(2.0) returns REPORT, and a value that
         * matches no constant returns null.
         */
        fun fromJson(value: BamValue?): DatabaseIdeContentType? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
