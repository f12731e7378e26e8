/*
 * Maps bot market states to wire codes, with Offline as 0 and Online as 1.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiBotMarketStatus(override val wireValue: BamValue) : BamWireEnum {
    Offline(BamValue.NumberValue(0.0)),
    Online(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Lookup compares wireText forms, so an unknown code decodes to null.
         */
        fun fromJson(value: BamValue?): DeveloperApiBotMarketStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
