/*
 * Ties each device kind to a numeric wire value so request models can read and send it.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class NewTasksDeviceType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Web(BamValue.NumberValue(1.0)),
    App(BamValue.NumberValue(2.0)),
    Desktop(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Matches by wire text; no match gives null.
         */
        fun fromJson(value: BamValue?): NewTasksDeviceType? =
            entries.firstOrNull { entry -> entry.wireValue.wireText == value?.wireText }
    }
}
