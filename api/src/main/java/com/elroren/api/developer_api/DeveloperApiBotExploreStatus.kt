/*
 * Maps bot explore states to wire codes 1 and 2, and no entry uses 0.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiBotExploreStatus(override val wireValue: BamValue) : BamWireEnum {
    Online(BamValue.NumberValue(1.0)),
    Offline(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares wireText forms, so any code other than 1 or 2 gives null.
         */
        fun fromJson(value: BamValue?): DeveloperApiBotExploreStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
