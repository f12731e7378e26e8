package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * Names the account kinds (unknown, organization or personal) with wire codes 0 to 2, and decodes
 * a received code back into one; an unmatched code gives null.
 */
enum class CommonCozeAccountType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Organization(BamValue.NumberValue(1.0)),
    Personal(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonCozeAccountType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
