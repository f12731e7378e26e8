/*
 * A request that takes no arguments: it serializes to an empty object, and decoding ignores every
 * field.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class AccountGetModelCostRulesRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // Yields null for a null input and otherwise a new instance, whatever the object holds.
        fun fromJson(json: BamValue.ObjectValue?): AccountGetModelCostRulesRequest? {
            if (json == null) return null
            return AccountGetModelCostRulesRequest()
        }
    }
}
