/*
 * Defines a request with no fields: toJson sends an empty object, and fromJson builds a new
 * instance from any object that is not null, ignoring what it contains.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class AdminApiGetCustomerCaseTagRequest(
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetCustomerCaseTagRequest? {
            if (json == null) return null
            return AdminApiGetCustomerCaseTagRequest()
        }
    }
}
