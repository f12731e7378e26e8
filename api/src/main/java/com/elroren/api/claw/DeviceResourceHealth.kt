/*
 * Grades device resource health with wire codes 1 to 3.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeviceResourceHealth(override val wireValue: BamValue) : BamWireEnum {
    HEALTHY(BamValue.NumberValue(1.0)),
    WARNING(BamValue.NumberValue(2.0)),
    CRITICAL(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Matching compares wireText, so NumberValue(2.0) resolves to WARNING, and a code with no
         * entry makes firstOrNull return null.
         */
        fun fromJson(value: BamValue?): DeviceResourceHealth? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
