/*
 * Enum for a five-state switch status, each entry holding its numeric BamValue wire code.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonModelSwitchStatus(override val wireValue: BamValue) : BamWireEnum {
    None(BamValue.NumberValue(0.0)),
    InProgress(BamValue.NumberValue(1.0)),
    Success(BamValue.NumberValue(2.0)),
    Fail(BamValue.NumberValue(3.0)),
    RollingBack(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): CommonModelSwitchStatus? {
            // Matches by wireText, so an unknown code such as 5.0 returns null.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
