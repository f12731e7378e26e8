/*
 * Maps bot connector states to the wire codes 0, 1 and 2.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiBotConnectorStatus(override val wireValue: BamValue) : BamWireEnum {
    Normal(BamValue.NumberValue(0.0)),
    InReview(BamValue.NumberValue(1.0)),
    Offline(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Picks the entry whose wireValue has the same wireText as the input. Any other code
         * decodes to null.
         */
        fun fromJson(value: BamValue?): DeveloperApiBotConnectorStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
