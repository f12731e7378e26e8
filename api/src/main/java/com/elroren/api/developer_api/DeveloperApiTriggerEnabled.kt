/*
 * Maps three trigger states to numeric wire values. Lookup compares wire text rather than the
 * values themselves.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiTriggerEnabled(override val wireValue: BamValue) : BamWireEnum {
    Init(BamValue.NumberValue(0.0)),
    Open(BamValue.NumberValue(1.0)),
    Close(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Returns null when no entry's wire text equals the text of the given value.
         */
        fun fromJson(value: BamValue?): DeveloperApiTriggerEnabled? {
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
