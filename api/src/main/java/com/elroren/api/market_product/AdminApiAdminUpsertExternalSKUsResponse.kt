/*
 * Represents a response with no fields. toJson always returns an empty object, and fromJson
 * returns a fresh instance for any non-null object, ignoring its contents.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class AdminApiAdminUpsertExternalSKUsResponse() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiAdminUpsertExternalSKUsResponse? {
            if (json == null) return null
            return AdminApiAdminUpsertExternalSKUsResponse(
            )
        }
    }
}
