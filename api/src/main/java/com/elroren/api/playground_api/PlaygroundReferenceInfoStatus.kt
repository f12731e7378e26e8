/*
 * Flags a reference as having updates (code 1.0) or as deleted (code 2.0).
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundReferenceInfoStatus(override val wireValue: BamValue) : BamWireEnum {
    HasUpdates(BamValue.NumberValue(1.0)),
    IsDelete(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * The lookup compares wire text across the entries, so an unmatched code such as 3.0
         * returns null.
         */
        fun fromJson(value: BamValue?): PlaygroundReferenceInfoStatus? = PlaygroundReferenceInfoStatus.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
