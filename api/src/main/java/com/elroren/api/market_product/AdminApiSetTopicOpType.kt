/*
 * Lists the two operation kinds, Add and Update, each tied to a numeric wire value used when it is
 * serialized.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class AdminApiSetTopicOpType(override val wireValue: BamValue) : BamWireEnum {
    Add(BamValue.NumberValue(1.0)),
    Update(BamValue.NumberValue(2.0));
    companion object {
        fun fromJson(value: BamValue?): AdminApiSetTopicOpType? {
            val wireText = value?.wireText
            // Matching compares wireText, so an input of NumberValue(2.0) resolves to Update, and
            // an unknown value gives null.
            return entries.firstOrNull { it.wireValue.wireText == wireText }
        }
    }
}
