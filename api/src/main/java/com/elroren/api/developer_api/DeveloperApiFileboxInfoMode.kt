/*
 * A two-state filebox mode, with Off on wire value 0 and On on 1.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiFileboxInfoMode(override val wireValue: BamValue) : BamWireEnum {
    Off(BamValue.NumberValue(0.0)),
    On(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Matches by wire text. Any other value, such as 2, returns null rather than falling back
         * to Off.
         */
        fun fromJson(value: BamValue?): DeveloperApiFileboxInfoMode? {
            for (entry in entries) {
                if (entry.wireValue.getWireText() == value?.getWireText()) {
                    return entry
                }
            }
            return null
        }
    }
}
