/*
 * Maps ownership wire strings to enum constants, matching by wire text.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiOwnership(override val wireValue: BamValue) : BamWireEnum {
    Developer(BamValue.StringValue("developer")),
    Consumer2(BamValue.StringValue("consumer"));

    companion object {
        /**
         * Scans entries for the first whose wire text equals the input's; unmatched text gives
         * null.
         */
        fun fromJson(value: BamValue?): OpenapiOwnership? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
