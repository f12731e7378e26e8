/*
 * Says whether something is received automatically (wire code 1) or manually (code 2), and decodes
 * wire values to these two entries.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonReceiveType(override val wireValue: BamValue) : BamWireEnum {
    Auto(BamValue.NumberValue(1.0)),
    Manual(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CommonReceiveType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
