/*
 * Pairs each instance type with a numeric wire value, used when writing out and, through fromJson,
 * when reading back.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonVolcInstanceType(override val wireValue: BamValue) : BamWireEnum {
    Normal(BamValue.NumberValue(1.0)),
    Channel(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Matching compares wireText rather than the BamValue itself, and input that matches no
         * entry gives null.
         */
        fun fromJson(value: BamValue?): CommonVolcInstanceType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
