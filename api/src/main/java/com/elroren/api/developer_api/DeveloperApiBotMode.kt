/*
 * Maps the bot's mode to wire codes 0, 1 and 2 in declaration order.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiBotMode(override val wireValue: BamValue) : BamWireEnum {
    SingleMode(BamValue.NumberValue(0.0)),
    MultiMode(BamValue.NumberValue(1.0)),
    WorkflowMode(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Finds the entry whose wireValue has the same wireText as the input. When nothing
         * matches, it returns null.
         */
        fun fromJson(value: BamValue?): DeveloperApiBotMode? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
