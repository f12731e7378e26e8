/*
 * Maps four visibility scopes to the numeric wire values 1 through 4, and resolves a wire value
 * back to its scope.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class DatabaseIdeVisibility(override val wireValue: BamValue) : BamWireEnum {
    USER(BamValue.NumberValue(1.0)),
    PROJECT(BamValue.NumberValue(2.0)),
    ORG(BamValue.NumberValue(3.0)),
    PUBLIC(BamValue.NumberValue(4.0));

    public companion object {
        /**
         * Lookup goes by getWireText output and returns null when no scope matches.
         */
        public fun fromJson(value: BamValue?): DatabaseIdeVisibility? = entries.firstOrNull {
            getWireText(it.wireValue) == value?.let { v -> getWireText(v) }
        }
    }
}
