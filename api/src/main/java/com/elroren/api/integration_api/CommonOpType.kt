/*
 * Enum of two operation codes, Install as 1 and Uninstall as 2, held as numeric BamValue wire
 * values.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonOpType(override val wireValue: BamValue) : BamWireEnum {
    Install(BamValue.NumberValue(1.0)),
    Uninstall(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CommonOpType? {
            // Codes other than 1 and 2 return null.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
