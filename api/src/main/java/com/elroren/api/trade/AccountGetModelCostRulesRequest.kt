/*
 * Models a request with no fields. toJson always yields an empty object, and fromJson ignores the
 * contents of any non-null object. As a plain class, its instances compare by identity.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class AccountGetModelCostRulesRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AccountGetModelCostRulesRequest? {
            if (json == null) return null
            return AccountGetModelCostRulesRequest()
        }
    }
}
