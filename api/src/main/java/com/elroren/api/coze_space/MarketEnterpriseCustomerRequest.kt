/*
 * A request with no fields: it serializes to an empty object, and fromJson returns a fresh
 * instance for any non-null object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class MarketEnterpriseCustomerRequest : BamJsonSerializable {
    /**
     * Nothing in the input is read, so extra keys are ignored.
     */
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MarketEnterpriseCustomerRequest? {
            if (json == null) return null
            return MarketEnterpriseCustomerRequest()
        }
    }
}
