/*
 * Maps session_type wire codes 0 to 2 to entries. fromJson compares by wireText and returns null
 * when nothing matches.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BillSpaceSessionType(override val wireValue: BamValue) : BamWireEnum {
    History(BamValue.NumberValue(0.0)),
    Private(BamValue.NumberValue(1.0)),
    Project(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): BillSpaceSessionType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
