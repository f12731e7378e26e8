/*
 * Maps the migrate run model to numeric wire values: Debug is 1 and Run is 2.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiMigrateRunModel(override val wireValue: BamValue) : BamWireEnum {
    Debug(BamValue.NumberValue(1.0)),
    Run(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Matching compares wire text, so NumberValue(2.0) yields Run; no match gives null.
         */
        fun fromJson(value: BamValue?): DeveloperApiMigrateRunModel? = entries.firstOrNull { item -> item.wireValue.getWireText() == value?.getWireText() }
    }
}
