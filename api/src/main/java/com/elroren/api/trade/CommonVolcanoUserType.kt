/*
 * Pairs each volcano user type with a numeric wire value from 0 to 2, used when writing out and,
 * through fromJson, when parsing.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonVolcanoUserType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    RootUser(BamValue.NumberValue(1.0)),
    BasicUser(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Matching compares wireText, and input that matches no entry gives null, not Unknown.
         */
        fun fromJson(value: BamValue?): CommonVolcanoUserType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
