/*
 * Maps numeric sub_type wire codes to entries, for example 2 to VideoProject.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BillSpaceSessionSubType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    NormalProject(BamValue.NumberValue(1.0)),
    VideoProject(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Entries are compared by wireText, and a code with no match yields null rather than an
         * exception.
         */
        fun fromJson(value: BamValue?): BillSpaceSessionSubType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
