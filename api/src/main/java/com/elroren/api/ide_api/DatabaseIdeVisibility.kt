/*
 * Pairs four visibility levels, from USER to PUBLIC, with the wire numbers 1 to 4, and maps wire
 * values back to a level.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DatabaseIdeVisibility(override val wireValue: BamValue) : BamWireEnum {
    USER(BamValue.NumberValue(1.0)),
    PROJECT(BamValue.NumberValue(2.0)),
    ORG(BamValue.NumberValue(3.0)),
    PUBLIC(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Matches by wire text, so an input whose text equals that of NumberValue(3.0) returns
         * ORG; any unmatched input returns null.
         */
        fun fromJson(value: BamValue?): DatabaseIdeVisibility? {
            for (entry in DatabaseIdeVisibility.entries) {
                if (getWireText(entry.wireValue) == (value?.let { getWireText(it) })) {
                    return entry
                }
            }
            return null
        }
    }
}
